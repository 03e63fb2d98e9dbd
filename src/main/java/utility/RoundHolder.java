/*
 * Holds one round's TurnBase as a single scoreboard entry.
 */
package utility;

import model.TurnBase;

public class RoundHolder {
    private TurnBase score;

    public RoundHolder(TurnBase turnBase) {
        this.score = turnBase;
    }

    public TurnBase getScore() {
        return this.score;
    }
}
