package com.dorlario.seep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Activity that displays the user's profile picture, name and game statistics.
 * Offers a button to open the profile editor.
 */
public class UserProfile extends Activity implements View.OnClickListener {

	// Font typefaces for bold and normal text styling
	Typeface boldTypeface, normalTypeface;
	// Sound manager for button click sounds
	SoundManager soundPlayer;
	
	// Screen dimensions for layout adjustments
	int screenWidth = GameUtils.getInstance().screenWidth;
	/**
	 * These are read once, when the activity is built. scaleHeight and scaleWidth read the
	 * singleton again on every call instead.
	 */
	int screenHeight = GameUtils.getInstance().screenHeight;
	
	// Utility instance for game-related helper methods
	GameUtils utils = GameUtils.getInstance();
	
	// Flag to track if the activity was launched from a game context
	private boolean fromPlaying = false;

	/**
	 * Updates all profile-related views with current user data
	 * Displays profile picture, user name, and various game statistics
	 */
	private void updateProfileViews() {
		// Any failure while loading the picture is caught here, so the statistics below still
		// update. A missing drawable name or an unreadable file leaves the image cleared.
		try {
			// Clear existing profile image before setting new one
			((RoundedImageView) findViewById(R.id.ivuserProfile)).setImageBitmap(null);
			((RoundedImageView) findViewById(R.id.ivuserProfile)).setImageResource(0);
			
			if (GamePreferences.isAvatar()) {
				// Load avatar by resource ID if stored as drawable
				int resID = getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName());
				// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws into
				// the catch below.
				Drawable drawable =  getResources().getDrawable(resID);
				((RoundedImageView) findViewById(R.id.ivuserProfile)).setImageDrawable(drawable);
			} else {
				// Load custom profile picture from file
				Bitmap bitmap = BitmapFactory.decodeFile(GamePreferences.getAvatar());
				// The file is re-encoded as JPEG at quality 20 and decoded again, then cut to a
				// quarter of each side. For example, 800x600 becomes 200x150.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Re-encode bitmap as low-quality JPEG
				bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
				byte[] imageByte = stream.toByteArray();
				// If a side is under 4 pixels, the quarter size is 0, createScaledBitmap throws,
				// and the catch leaves the image empty.
				Bitmap theImage = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
				// Scale down for display
				Bitmap scaled = Bitmap.createScaledBitmap(theImage, theImage.getWidth() / 4, theImage.getHeight() / 4, true);
				((RoundedImageView) findViewById(R.id.ivuserProfile)).setImageBitmap(scaled);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Update user name display
		((TextView) findViewById(R.id.tvUserName)).setText(GamePreferences.getUserName());
		// Update game statistics
		((TextView) findViewById(R.id.tvGamePlayedValue)).setText(GameUtils.formatShortNumber(GamePreferences.getGamesPlayed()));
		((TextView) findViewById(R.id.tvGameWonValue)).setText(GameUtils.formatShortNumber(GamePreferences.getGamesWon()));
		// Display highest coin level and biggest hand won
		((TextView) findViewById(R.id.tvHighestCoinLevelValue)).setText(GameUtils.formatShortNumber(GamePreferences.getHighestChips()));
		((TextView) findViewById(R.id.tvBiggestHandWonValue)).setText(GameUtils.formatShortNumber(GamePreferences.getHighestWinnings()));
		
		// Calculate and display win rate percentage
		try {
			// The zero check keeps a player with no games from dividing by zero.
			if (GamePreferences.getGamesPlayed() != 0) {
				// Multiplying by 100 before the integer division keeps the percentage whole rather
				// than 0. For example, 7 won of 9 played gives 700 / 9 = 77.
				int winRate = GamePreferences.getGamesWon() * 100 / (GamePreferences.getGamesPlayed());
				((TextView) findViewById(R.id.tvSuccessRateValue)).setText(winRate + " %");
			} else {
				((TextView) findViewById(R.id.tvSuccessRateValue)).setText("0%");
			}
		} catch (ArithmeticException e) {
			((TextView) findViewById(R.id.tvSuccessRateValue)).setText("0 %");
			e.printStackTrace();
		}
		
		// Update level and chip count displays
		((TextView) findViewById(R.id.tvLevelValue)).setText(String.valueOf((int) GamePreferences.getLevel()));
		((TextView) findViewById(R.id.tvUserCoinValue)).setText(GameUtils.formatShortNumber(GamePreferences.getChips()));
	}

	/**
	 * Enables immersive mode for fullscreen user experience
	 * Hides system UI elements like navigation and status bars
	 */
	private void enableImmersiveMode() {
		// The immersive flags need API 19 or higher.
		if (Build.VERSION.SDK_INT >= 19) {
			// Enable immersive sticky mode for KitKat and above
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN );
			final View decorView = getWindow().getDecorView();
			// Listen for system UI visibility changes and re-enable immersive mode if needed
			decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
                    // The fullscreen flag clears when the system bars come back. The full set is
                    // then applied again to hide them.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN );
                    }
                }
			});
			// For Android 9+ (API 28), handle display cutout
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			    // Content is never laid out into the display cutout area.
			    getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
			}
		}
	}

	/**
	 * Initializes all views with proper styling and dimensions
	 * Sets up fonts, sizes, and click listeners for all profile elements
	 */
	private void initViews() {
		// Update all profile data views
		updateProfileViews();

		// Initialize custom fonts for text styling
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
		normalTypeface = Typeface.createFromAsset(getAssets(), "fonts/font_normal.ttf");

		// Set title bar height
		((FrameLayout.LayoutParams) findViewById(R.id.frmtitle).getLayoutParams()).height = scaleHeight(70);

		// Configure username text view
		((FrameLayout.LayoutParams) findViewById(R.id.tvUserName).getLayoutParams()).topMargin = scaleHeight(2);
		TextView tvUserName = findViewById(R.id.tvUserName);
		tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(32));
		tvUserName.setTypeface(boldTypeface);

		// Configure close button
		FrameLayout.LayoutParams paramsBTNClose = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
		// The close button is square, with equal margins on all sides.
		paramsBTNClose.width = paramsBTNClose.height = scaleHeight(45);
		paramsBTNClose.setMargins(scaleHeight(5), scaleHeight(5), scaleHeight(5), scaleHeight(5));

		// Configure user profile container
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.frmusercontainer).getLayoutParams();
		// The profile container is square and sized by screen height alone.
		params.height = params.width = scaleHeight(170);
		// The first factor is 20, so the margin is 20/170 of the container width. A 340 px
		// container gets a 40 px margin.
		params.bottomMargin = (170 * 20/170) * params.width/170;

		// Configure edit profile button
		FrameLayout.LayoutParams paramsBTNEditProfile = (FrameLayout.LayoutParams) findViewById(R.id.btneditprofile).getLayoutParams();
		paramsBTNEditProfile.height = paramsBTNEditProfile.width = scaleHeight(45);
		// The margin stays 18/45 of the button size. A 90 px button gets 36 px on each side.
		int imgMargin = 18 * paramsBTNEditProfile.width/45;
		paramsBTNEditProfile.setMargins(imgMargin, imgMargin, imgMargin, imgMargin);

		// Configure games played section
		FrameLayout.LayoutParams gamePlayedParams = (FrameLayout.LayoutParams) findViewById(R.id.llGamePlayed).getLayoutParams();
		gamePlayedParams.bottomMargin = scaleHeight(80);
		gamePlayedParams.rightMargin = scaleWidth(165);

		TextView tvGamePlayedText = findViewById(R.id.tvGamePlayedText);
		tvGamePlayedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvGamePlayedText.setTypeface(boldTypeface);

		int sepHeight = scaleHeight(5);
		LinearLayout.LayoutParams lp =  (LinearLayout.LayoutParams) findViewById(R.id.ivsepGamePlayed).getLayoutParams();
		lp.height = sepHeight;
		// Each separator is 20 times as wide as it is tall. A 5 px height gives a 100 px width.
		lp.width = 100 * sepHeight/5;

		TextView tvGamePlayedValue = findViewById(R.id.tvGamePlayedValue);
		tvGamePlayedValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvGamePlayedValue.setTypeface(boldTypeface);

		// Configure games won section
		FrameLayout.LayoutParams gameWonParams = (FrameLayout.LayoutParams) findViewById(R.id.llGameWon).getLayoutParams();
		gameWonParams.bottomMargin = scaleHeight(20);
		gameWonParams.rightMargin = scaleWidth(200);

		TextView tvGameWonText = findViewById(R.id.tvGameWonText);
		tvGameWonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvGameWonText.setTypeface(boldTypeface);

		sepHeight = scaleHeight(5);
		lp =  (LinearLayout.LayoutParams) findViewById(R.id.ivsepGameWon).getLayoutParams();
		lp.height = sepHeight;
		lp.width = 100 * sepHeight/5;

		TextView tvGameWonValue = findViewById(R.id.tvGameWonValue);
		tvGameWonValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvGameWonValue.setTypeface(boldTypeface);

		// Configure success rate section
		FrameLayout.LayoutParams successRateParams = (FrameLayout.LayoutParams) findViewById(R.id.llSuccessRate).getLayoutParams();
		successRateParams.topMargin = scaleHeight(35);
		successRateParams.rightMargin = scaleWidth(165);

		TextView tvSuccessRateText = findViewById(R.id.tvSuccessRateText);
		tvSuccessRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvSuccessRateText.setTypeface(boldTypeface);

		sepHeight = scaleHeight(5);
		lp =  (LinearLayout.LayoutParams) findViewById(R.id.ivsepSuccessRate).getLayoutParams();
		lp.height = sepHeight;
		lp.width = 100 * sepHeight/5;

		TextView tvSuccessRateValue = findViewById(R.id.tvSuccessRateValue);
		tvSuccessRateValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvSuccessRateValue.setTypeface(boldTypeface);

		// Configure user coins section
		FrameLayout.LayoutParams userCoinsParams = (FrameLayout.LayoutParams) findViewById(R.id.llUserCoins).getLayoutParams();
		userCoinsParams.bottomMargin = scaleHeight(30);

		TextView tvUserCoinText = findViewById(R.id.tvUserCoinText);
		tvUserCoinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvUserCoinText.setTypeface(boldTypeface);

		sepHeight = scaleHeight(5);
		lp =  (LinearLayout.LayoutParams) findViewById(R.id.ivsepUserCoin).getLayoutParams();
		lp.height = sepHeight;
		lp.width = 100 * sepHeight/5;

		TextView tvUserCoinValue = findViewById(R.id.tvUserCoinValue);
		tvUserCoinValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvUserCoinValue.setTypeface(boldTypeface);

		// Configure coin icon
		RelativeLayout.LayoutParams paramsRel = (RelativeLayout.LayoutParams) findViewById(R.id.imgcointitle).getLayoutParams();
		// The coin icon is square, matching the 15-unit text height next to it.
		paramsRel.width = paramsRel.height = scaleHeight(15);

		// Configure highest coin level section
		FrameLayout.LayoutParams highestCoinLevelParams = (FrameLayout.LayoutParams) findViewById(R.id.llHighestCoinLevel).getLayoutParams();
		highestCoinLevelParams.bottomMargin = scaleHeight(80);
		highestCoinLevelParams.leftMargin = scaleWidth(165);

		TextView tvHighestCoinLevelText = findViewById(R.id.tvHighestCoinLevelText);
		tvHighestCoinLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvHighestCoinLevelText.setTypeface(boldTypeface);

		sepHeight = scaleHeight(5);
		lp =  (LinearLayout.LayoutParams) findViewById(R.id.ivsepHighestCoinLevel).getLayoutParams();
		lp.height = sepHeight;
		lp.width = 100 * sepHeight/5;

		TextView tvHighestCoinLevelValue = findViewById(R.id.tvHighestCoinLevelValue);
		tvHighestCoinLevelValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvHighestCoinLevelValue.setTypeface(boldTypeface);

		// Configure biggest hand won section
		FrameLayout.LayoutParams biggestHandWonParams = (FrameLayout.LayoutParams) findViewById(R.id.llBiggestHandWon).getLayoutParams();
		biggestHandWonParams.bottomMargin = scaleHeight(20);
		biggestHandWonParams.leftMargin = scaleWidth(200);

		TextView tvBiggestHandWonText = findViewById(R.id.tvBiggestHandWonText);
		tvBiggestHandWonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvBiggestHandWonText.setTypeface(boldTypeface);

		sepHeight = scaleHeight(5);
		lp =  (LinearLayout.LayoutParams) findViewById(R.id.ivsepBiggestHandWon).getLayoutParams();
		lp.height = sepHeight;
		lp.width = 100 * sepHeight/5;

		TextView tvBiggestHandWonValue = findViewById(R.id.tvBiggestHandWonValue);
		tvBiggestHandWonValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvBiggestHandWonValue.setTypeface(boldTypeface);

		// Configure level section
		FrameLayout.LayoutParams levelParams = (FrameLayout.LayoutParams) findViewById(R.id.llLevel).getLayoutParams();
		levelParams.topMargin = scaleHeight(35);
		levelParams.leftMargin = scaleWidth(165);

		TextView tvLevelText = findViewById(R.id.tvLevelText);
		tvLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvLevelText.setTypeface(boldTypeface);

		sepHeight = scaleHeight(5);
		lp =  (LinearLayout.LayoutParams) findViewById(R.id.ivsepLevel).getLayoutParams();
		lp.width = 100 * sepHeight/5;
		lp.height = sepHeight;

		TextView tvLevelValue = findViewById(R.id.tvLevelValue);
		tvLevelValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
		tvLevelValue.setTypeface(boldTypeface);

		// Configure bottom separator
		int sepratorHeight = scaleHeight(20);
		FrameLayout.LayoutParams paramsSeprator = (FrameLayout.LayoutParams) findViewById(R.id.ivSepratorBottom).getLayoutParams();
		paramsSeprator.height = sepratorHeight;
		// The bottom separator keeps a 260:20 shape with an 85:20 margin. At 20 px tall it is 260
		// wide with an 85 px margin.
		paramsSeprator.width = 260 * sepratorHeight/20;
		paramsSeprator.bottomMargin = 85 * sepratorHeight/20;

		// Configure top separator
		sepratorHeight = scaleHeight(20);
		paramsSeprator = (FrameLayout.LayoutParams) findViewById(R.id.ivSepratorTop).getLayoutParams();
		paramsSeprator.height = sepratorHeight;
		// The top separator keeps a 350:20 shape with a 45:20 top margin.
		paramsSeprator.width = 350 * sepratorHeight/20;
		paramsSeprator.topMargin = 45 * sepratorHeight/20;

		// Set padding for profile picture
		findViewById(R.id.ivuserProfile).setPadding(scaleHeight(28), scaleHeight(28), scaleHeight(28), scaleHeight(28));

		// Set click listeners
		findViewById(R.id.btneditprofile).setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);
	}

	/**
	 * Checks if the process has changed and restarts the app if necessary
	 * @return true if process changed and app restarted, false otherwise
	 */
	public boolean restartIfProcessChanged() {
		// A stored pid of 0 counts as unset. Any other value that differs from this process means
		// the app is running in a new process, so the whole task is closed and restarted from
		// Splash.
		if (GamePreferences.getPid() != 0 && GamePreferences.getPid() != android.os.Process.myPid()) {
			Log.d("TAG", "MyPIDisChanged: ---------------------->");
			finishAffinity();
			Intent intent = new Intent(getApplicationContext(), Splash.class);
			startActivity(intent);
			// Returning true tells the caller to stop its own setup.
			return true;
		}
		return false;
	}

	/**
	 * Handles exit from the profile screen
	 * Shows an ad if not launched from a game
	 */
	public void exitProfile() {
		// The ad is only requested when the screen was not opened from play. finish() runs
		// straight away and does not wait for the ad to close.
		if (!fromPlaying) {
			GamePreferences.getInstance().getAdSupport().showInterstitialAd(new EvdaNex.AdCallback() {
				@Override
				public void onAdClosed(boolean state) {
					super.onAdClosed(state);
				}
			});
		}
		finish();
		// The exit animation must follow finish() to apply to this closing.
		overridePendingTransition(0, R.anim.intoright);
	}

	/**
	 * Scales height dimensions based on screen height
	 * @param dimen The dimension to be scaled
	 * @return Scaled dimension value
	 */
	public int scaleHeight(int dimen) {
		// Multiplication comes before division so small values keep their precision. When the
		// adjusted height equals the screen height, the input comes back unchanged.
		return GameUtils.getInstance().screenHeight * dimen / GameUtils.getInstance().getAdjustedHeight();
	}

	/**
	 * Scales width dimensions based on screen width
	 * @param dimen The dimension to be scaled
	 * @return Scaled dimension value
	 */
	public int scaleWidth(int dimen) {
		// Widths are given against a 719-wide reference. For example, on a 1438-wide screen
		// scaleWidth(165) = 1438 * 165 / 719 = 330.
		return GameUtils.getInstance().screenWidth * dimen / 719;
	}

	@Override
	public void onBackPressed() {
		// Back also goes through exitProfile, so the ad and the exit animation match the close
		// button.
		super.onBackPressed();
		exitProfile();
	}

	private long lastClickTime = 0;

	/**
	 * Handles click events on different UI elements
	 * Implements debouncing to prevent multiple rapid clicks
	 * @param v The View that was clicked
	 */
	@Override
	public void onClick(final View v) {
		// Clicks within 600 ms of the last one accepted are dropped. elapsedRealtime is not moved
		// by wall-clock changes. With lastClickTime at 0, the first click passes once the device
		// has been up more than 600 ms.
		if (SystemClock.elapsedRealtime() - lastClickTime < 600)
			return;
		lastClickTime = SystemClock.elapsedRealtime();

		// Views are matched by identity against the view found for each ID.
		if (v == findViewById(R.id.btneditprofile)) {
			soundPlayer.playSound(SoundManager.soundButtonClick);
			startActivity(new Intent(UserProfile.this, EditProfile.class));
			overridePendingTransition(R.anim.outfromleft, 0);
		} else if (v == findViewById(R.id.btnClose)) {
			soundPlayer.playSound(SoundManager.soundButtonClick);
			exitProfile();
		}
	}

	/**
	 * Initializes the activity
	 * Sets up theme and initial UI state
	 * @param savedInstanceState Saved state from previous instance if any
	 */
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate so that it is in place when the window
		// is built.
		if (Build.VERSION.SDK_INT == 26) {
			getTheme().applyStyle(R.style.Transparen11, true);
		} else if (Build.VERSION.SDK_INT == 19 || Build.VERSION.SDK_INT == 20) {
			getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
		}

		super.onCreate(savedInstanceState);

		// This runs before setContentView, so a restart never inflates this layout.
		if (restartIfProcessChanged()) {
			return;
		}

		setContentView(R.layout.layout_userprofile);

		// Check if launched from game context
		fromPlaying = getIntent().getBooleanExtra("FromPlaying", false);
		enableImmersiveMode();

		// Initialize components
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		initViews();
	}

	/**
	 * Called when activity resumes
	 * Updates profile data and checks process state
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// When a restart is under way, the views are not refreshed.
		if (restartIfProcessChanged()) {
			return;
		}

		// This refreshes the data so changes made in EditProfile show on return.
		updateProfileViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Handles focus changes to maintain immersive mode
	 * Re-enables immersive mode when window regains focus
	 * @param hasFocus Whether the window has focus
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (Build.VERSION.SDK_INT >= 19) {
			// The flags are applied again when focus returns, since the bars may have been shown
			// while the window lacked focus.
			if (hasFocus) {
				if (Build.VERSION.SDK_INT >= 19) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN );
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					    getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
					}
				}
			}
		}
	}
}
