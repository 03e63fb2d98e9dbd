package utility;

public class PlayerStats {

    private long amount = 0L;
    private int count = 0;
    private String label = "";

    private int mode = -1;

    public long getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only in mode 0 is the amount also saved through GamePreferences.setChips. The default mode
     * of -1 keeps it local.
     */
    public void setAmount(long amount) {
        this.amount = amount;
        if (mode == 0)
            GamePreferences.setChips(amount);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
