package utility;

public class PlayerStats {

    private long coins = 0L;
    private int avatarResId = 0;
    private String name = "";

    private int mode = -1;

    public long getCoins() {
        return coins;
    }

    public int getAvatarResId() {
        return avatarResId;
    }

    public String getName() {
        return name;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only in mode 0 are the coins also saved through GamePreferences.setChips. The default mode
     * of -1 keeps it local.
     */
    public void setCoins(long coins) {
        this.coins = coins;
        if (mode == 0)
            GamePreferences.setChips(coins);
    }

    public void setAvatarResId(int avatarResId) {
        this.avatarResId = avatarResId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
