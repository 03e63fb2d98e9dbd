/*
 * Tells the collect callback where the target frame now sits in centerFrames, looked up after the
 * source was removed; indexOf gives -1 if absent.
 */
package com.dorlario.seep;

class NotifyIndexTask implements Runnable {

    final CollectCardsListener listener;

    NotifyIndexTask(CollectCardsListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        int index = listener.outer.centerFrames.indexOf(listener.target);
        listener.callback.onChoice(index);
    }
}
