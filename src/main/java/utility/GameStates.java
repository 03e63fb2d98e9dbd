package utility;

/**
 * The phase of a deal: the bid card is still to be played, or the deal is played out.
 */
public enum GameStates {
    BIDDING, PLAYING
}
