/*
 * Shows the score screen for a game in progress or just finished. It reads the static round list
 * and players from Playing and the modes from GameUtils. It totals blue and red points, fills in
 * names and avatars, and marks the winning team when the "Winner" extra is true. It also lists
 * each round in a ListView. In onCreate, setupLayout must run before updateScores because it loads
 * the typefaces that updateScores and the adapter use. loadUserImage runs after updateScores and
 * replaces the local user's avatar that updateScores set.
 */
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;
import utility.RoundHolder;

public class ScoreBoard  extends Activity implements View.OnClickListener {

	/**
	 * Set from the "Winner" intent extra in onCreate; while false, updateScores leaves every win
	 * tag at its layout visibility.
	 */
	boolean winner=false;
	
	
	
	/**
	 * Clears the first seat's image, then loads the user's avatar in one of two ways. If
	 * GamePreferences.isAvatar() is true, getAvatar() is looked up as a drawable resource name.
	 * Otherwise it is treated as a file path, recompressed as JPEG at quality 20 and shrunk to a
	 * quarter size. Runs from onCreate and again from every onPostResume.
	 */
	@SuppressLint("WrongViewCast")
	private void loadUserImage()
	{
		try
		{
			((RoundedImageView)findViewById(R.id.roundviewUser1)).setImageBitmap(null);
			((RoundedImageView)findViewById(R.id.roundviewUser1)).setImageResource(0);
		if(GamePreferences.isAvatar())
		{
			// getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then
			// throws Resources.NotFoundException, which the catch below absorbs and leaves the
			// view blank.
			Drawable d= getResources().getDrawable(getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName()));
			((RoundedImageView) findViewById(R.id.roundviewUser1)).setImageDrawable(d);
		}
		else
		{
			// decodeFile returns null for a missing or unreadable file; the compress call then
			// throws and the Exception catch leaves the view cleared.
			Bitmap b=BitmapFactory.decodeFile(GamePreferences.getAvatar());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG, 20, out);
			byte[] theByteArray = out.toByteArray();
			Bitmap newBitMap = BitmapFactory.decodeByteArray(theByteArray, 0, theByteArray.length);
			// Integer division: an 800x600 photo becomes 200x150, while a source under 4 px wide
			// gives width 0, which createScaledBitmap rejects with an exception caught below.
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(newBitMap, newBitMap.getWidth() / 4, newBitMap.getHeight() / 4, true);
			((RoundedImageView)findViewById(R.id.roundviewUser1)).setImageBitmap(resizedBitmap);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		catch(OutOfMemoryError e)
		{
			// OutOfMemoryError is an Error, not an Exception, so the first catch would not see it;
			// decoding and copying a large photo can exhaust the heap.
			e.printStackTrace();
		}
	}
	
					
	/**
	 * Created in setupLayout; null until then, so any styling that reads them must come after that
	 * call.
	 */
	Typeface boldTypeface,normalTypeface;
	/**
	 * Registers the close button, sums both teams' points over every round, fills seat names and
	 * avatars for the current mode, and chooses which team's win tags to show. It then writes the
	 * two totals.
	 */
	private void updateScores()
	{
		findViewById(R.id.btnClose).setOnClickListener(this);
		
		// Blue points belong to team one (seats 1 and 2), red to team two (seats 3 and 4); e.g.
		// blue rounds of 30 and 45 give t1Points 75.
		int t1Points = 0;
		for (int i = 0; i < Playing.rounds.size(); i++)
		{
			t1Points += Playing.rounds.get(i).getScore().getBluePoints();
		}

		int t2Points = 0;
		for (int i = 0; i < Playing.rounds.size(); i++)
		{
			t2Points += Playing.rounds.get(i).getScore().getRedPoints();
		}


		((TextView) findViewById(R.id.nameuser1)).setText(GamePreferences.getUserName());
		((TextView) findViewById(R.id.nameuser2)).setText(""+Playing.leftPlayer.getName());
		((TextView) findViewById(R.id.nameuser3)).setText(""+Playing.topPlayer.getName());
		((TextView) findViewById(R.id.nameuser4)).setText(""+Playing.rightPlayer.getName());
		
		((ImageView)findViewById(R.id.roundviewUser1)).setImageResource(Playing.bottomPlayer.getAvatarResId());
		((ImageView)findViewById(R.id.roundviewUser2)).setImageResource(Playing.leftPlayer.getAvatarResId());
		((ImageView)findViewById(R.id.roundviewUser3)).setImageResource(Playing.topPlayer.getAvatarResId());
		((ImageView)findViewById(R.id.roundviewUser4)).setImageResource(Playing.rightPlayer.getAvatarResId());
		
		// Play-now is a two-seat game: the side frames are hidden and seat 3 is reused for
		// leftPlayer's name and avatar, overwriting the top player set just above.
		if(GameUtils.playerMode== HomeScreen.MODE_PLAY_NOW)
		{
			// View.setBackground exists only from API 16, so older devices keep the layout's
			// default backgrounds.
			if (Build.VERSION.SDK_INT >= 16)
			{
				findViewById(R.id.roundviewUser3).setBackground(getResources().getDrawable(R.drawable.bkg_userred_new));
				findViewById(R.id.nameuser3).setBackground(getResources().getDrawable(R.drawable.bkg_red));
			}

			findViewById(R.id.frmuser2).setVisibility(View.GONE);
			findViewById(R.id.frmuser4).setVisibility(View.GONE);

			((TextView) findViewById(R.id.nameuser1)).setText(GamePreferences.getUserName());
			((TextView) findViewById(R.id.nameuser3)).setText(""+Playing.leftPlayer.getName());

			((ImageView)findViewById(R.id.roundviewUser1)).setImageResource(Playing.bottomPlayer.getAvatarResId());
			((ImageView)findViewById(R.id.roundviewUser3)).setImageResource(Playing.leftPlayer.getAvatarResId());

			// In a normal game the higher total wins and a tie goes to team two; e.g. 50 against
			// 50 shows wintaguser3.
			if(winner)
			{
				if(GameUtils.gameType==HomeScreen.MODE_NORMAL)
				{
					if(t1Points>t2Points)
					{
						findViewById(R.id.wintaguser1).setVisibility(View.VISIBLE);
						findViewById(R.id.wintaguser3).setVisibility(View.INVISIBLE);
					}
					else
					{
						findViewById(R.id.wintaguser1).setVisibility(View.INVISIBLE);
						findViewById(R.id.wintaguser3).setVisibility(View.VISIBLE);
					}
				}
				else
				{
					// This is the non-points game. Team two's tag shows only when both hold:
					// t1Points < t2Points + 100 and team two scored at least 9 in the last round;
					// and also t2Points >= t1Points + 100 or team one scored under 9 in that
					// round. If the outer test passes but the inner one fails, neither tag is
					// touched and both keep their layout visibility. Reading the last entry
					// requires Playing.rounds to be non-empty.
					if(t1Points<(t2Points+100) && Playing.rounds.get(Playing.rounds.size()-1).getScore().getRedPoints()>=9) {
						if(t2Points>=(t1Points+100) || Playing.rounds.get(Playing.rounds.size()-1).getScore().getBluePoints()<9) {
							findViewById(R.id.wintaguser1).setVisibility(View.INVISIBLE);
							findViewById(R.id.wintaguser3).setVisibility(View.VISIBLE);
						}
					} else {
						findViewById(R.id.wintaguser1).setVisibility(View.VISIBLE);
						findViewById(R.id.wintaguser3).setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		else
		{
			// Four-seat game: both side frames are forced visible here, undoing any GONE set in
			// setupLayout.
			findViewById(R.id.frmuser2).setVisibility(View.VISIBLE);
			findViewById(R.id.frmuser4).setVisibility(View.VISIBLE);

			if(winner)
			{
				if(GameUtils.gameType==HomeScreen.MODE_NORMAL)
				{
					if(t1Points>t2Points)
					{
						findViewById(R.id.wintaguser1).setVisibility(View.VISIBLE);
						findViewById(R.id.wintaguser2).setVisibility(View.VISIBLE);

						findViewById(R.id.wintaguser3).setVisibility(View.INVISIBLE);
						findViewById(R.id.wintaguser4).setVisibility(View.INVISIBLE);

					}
					else
					{
						findViewById(R.id.wintaguser1).setVisibility(View.INVISIBLE);
						findViewById(R.id.wintaguser2).setVisibility(View.INVISIBLE);

						findViewById(R.id.wintaguser3).setVisibility(View.VISIBLE);
						findViewById(R.id.wintaguser4).setVisibility(View.VISIBLE);
					}
				}
				else
				{
					// Same last-round and 100-point rule as the two-seat branch above, applied to
					// both seats of each team.
					if(t1Points<(t2Points+100) && Playing.rounds.get(Playing.rounds.size()-1).getScore().getRedPoints()>=9) {
						if(t2Points>=(t1Points+100) || Playing.rounds.get(Playing.rounds.size()-1).getScore().getBluePoints()<9)
						{
							findViewById(R.id.wintaguser1).setVisibility(View.INVISIBLE);
							findViewById(R.id.wintaguser2).setVisibility(View.INVISIBLE);
							findViewById(R.id.wintaguser3).setVisibility(View.VISIBLE);
							findViewById(R.id.wintaguser4).setVisibility(View.VISIBLE);
						}
					} else {
						findViewById(R.id.wintaguser1).setVisibility(View.VISIBLE);
						findViewById(R.id.wintaguser2).setVisibility(View.VISIBLE);

						findViewById(R.id.wintaguser3).setVisibility(View.INVISIBLE);
						findViewById(R.id.wintaguser4).setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		
		// The totals share the header views' ids; text size and typeface are reapplied here after
		// setupLayout set them once.
		TextView tv=findViewById(R.id.tvoneteampoint);
		tv.setText(String.valueOf(t1Points));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
		tv.setTypeface(boldTypeface);
		
		tv=findViewById(R.id.tvsecondteampoint);
		tv.setText(String.valueOf(t2Points));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
		tv.setTypeface(boldTypeface);
	}
		
	/**
	 * Sizes every view from design units through scale, deriving widths and margins from the
	 * scaled height so each keeps its design ratio. Finally it binds the round list to the
	 * ListView.
	 */
	private void setupLayout()
	{
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
		normalTypeface = Typeface.createFromAsset(getAssets(), "fonts/font_normal.ttf");
		
		// 445 design units set only the outer frame's width; its height stays as the layout
		// defines it.
		int size = scale(445);
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.frmmainouter).getLayoutParams();
		params.width = size;

		size = scale(283);
		params = (FrameLayout.LayoutParams) findViewById(R.id.frmmaininner).getLayoutParams();
		params.height = size;
		// E.g. if scale(283) is 566, the inner frame becomes 820 wide with a 60 top margin,
		// matching the 410:283 and 30:283 design proportions.
		params.width = 410 * size / 283;
		params.topMargin = 30 * size / 283;
		
		size = scale(90);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) findViewById(R.id.llFirstfrm).getLayoutParams();
		lParams.height = size;
		lParams.width = 170 * size / 90;
		lParams.topMargin = 15 * size / 90;
		
		lParams = (LinearLayout.LayoutParams) findViewById(R.id.frmuser1).getLayoutParams();
		lParams.topMargin=scale(10);
		
		size = scale(60);
		// The padding keeps the round avatar inside its ring background; the corner radius of
		// scale(50) is at least half of the 60-unit view, so the image is drawn as a circle.
		findViewById(R.id.roundviewUser1).setPadding(scale(6),scale(6),scale(6),scale(6));
		((RoundedImageView) findViewById(R.id.roundviewUser1)).setCornerRadius(scale(50));


		params = (FrameLayout.LayoutParams) findViewById(R.id.roundviewUser1).getLayoutParams();
		params.height = size;
		params.width = size;
		
		size = scale(70);
		params = (FrameLayout.LayoutParams) findViewById(R.id.wintaguser1).getLayoutParams();
		params.height = size;
		// Win tag is 70 design units tall and 80 wide, sitting 5 units above the frame bottom.
		params.width = 80 * size / 70;
		params.bottomMargin=5 * size / 70;
		
		size = scale(22);
		params = (FrameLayout.LayoutParams) findViewById(R.id.nameuser1).getLayoutParams();
		params.height = size;
		params.width = 65 * size / 22;
		params.bottomMargin=3 * size / 22;
		((TextView) findViewById(R.id.nameuser1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
		((TextView) findViewById(R.id.nameuser1)).setTypeface(normalTypeface);

		// The left seat is sized only in royal mode; in every other mode its frame is hidden.
		if(GameUtils.playerMode==HomeScreen.MODE_ROYAL)
		{
			lParams = (LinearLayout.LayoutParams) findViewById(R.id.frmuser2).getLayoutParams();
			lParams.leftMargin = scale(10);
			lParams.topMargin = scale(10);

			size = scale(60);
			findViewById(R.id.roundviewUser2).setPadding(scale(6),scale(6),scale(6),scale(6));
			((RoundedImageView) findViewById(R.id.roundviewUser2)).setCornerRadius(scale(50));


			params = (FrameLayout.LayoutParams) findViewById(R.id.roundviewUser2).getLayoutParams();
			params.height = size;
			params.width = size;

			size = scale(70);
			params = (FrameLayout.LayoutParams) findViewById(R.id.wintaguser2).getLayoutParams();
			params.height = size;
			params.width = 80 * size / 70;
			params.bottomMargin=5 * size / 70;

			size = scale(22);
			params = (FrameLayout.LayoutParams) findViewById(R.id.nameuser2).getLayoutParams();
			params.height = size;
			params.width = 65 * size / 22;
			params.bottomMargin=3 * size / 22;
			((TextView) findViewById(R.id.nameuser2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
			((TextView) findViewById(R.id.nameuser2)).setTypeface(normalTypeface);
		}
		else
		{
			findViewById(R.id.frmuser2).setVisibility(View.GONE);
		}
		
		size = scale(90);
		lParams = (LinearLayout.LayoutParams) findViewById(R.id.llSecondfrm).getLayoutParams();
		lParams.height = size;
		lParams.width = 170 * size / 90;
		lParams.topMargin = 15 * size / 90;
		// The second team's header is shifted right by 70/90 of its scaled height to leave a gap
		// after the first.
		lParams.leftMargin = 70 * size / 90;
		
		lParams = (LinearLayout.LayoutParams) findViewById(R.id.frmuser3).getLayoutParams();
		lParams.topMargin=scale(10);
		
		size = scale(60);

		findViewById(R.id.roundviewUser3).setPadding(scale(6),scale(6),scale(6),scale(6));
		((RoundedImageView) findViewById(R.id.roundviewUser3)).setCornerRadius(scale(50));


		params = (FrameLayout.LayoutParams) findViewById(R.id.roundviewUser3).getLayoutParams();
		params.height = size;
		params.width = size;
		
		size = scale(70);
		params = (FrameLayout.LayoutParams) findViewById(R.id.wintaguser3).getLayoutParams();
		params.height = size;
		params.width = 80 * size / 70;
		params.bottomMargin=5 * size / 70;
		
		size = scale(22);
		params = (FrameLayout.LayoutParams) findViewById(R.id.nameuser3).getLayoutParams();
		params.height = size;
		params.width = 65 * size / 22;
		params.bottomMargin=3 * size / 22;
		((TextView) findViewById(R.id.nameuser3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
		((TextView) findViewById(R.id.nameuser3)).setTypeface(normalTypeface);
		
		if(GameUtils.playerMode==HomeScreen.MODE_ROYAL)
		{
			lParams = (LinearLayout.LayoutParams) findViewById(R.id.frmuser4).getLayoutParams();
			lParams.topMargin=scale(10);
			
			size = scale(60);
			findViewById(R.id.roundviewUser4).setPadding(scale(6),scale(6),scale(6),scale(6));
			((RoundedImageView) findViewById(R.id.roundviewUser4)).setCornerRadius(scale(50));


			params = (FrameLayout.LayoutParams) findViewById(R.id.roundviewUser4).getLayoutParams();
			params.height = size;
			params.width = size;
			
			size = scale(70);
			params = (FrameLayout.LayoutParams) findViewById(R.id.wintaguser4).getLayoutParams();
			params.height = size;
			params.width = 80 * size / 70;
			params.bottomMargin=5 * size / 70;
			
			size = scale(22);
			params = (FrameLayout.LayoutParams) findViewById(R.id.nameuser4).getLayoutParams();
			params.height = size;
			params.width = 65 * size / 22;
			params.bottomMargin=3 * size / 22;
			((TextView) findViewById(R.id.nameuser4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
			((TextView) findViewById(R.id.nameuser4)).setTypeface(normalTypeface);
		}
		else
		{
			findViewById(R.id.frmuser2).setVisibility(View.GONE);
		}
		
		size= scale(147);
		// The score list is 147 design units tall and starts 105 units down, below the team
		// headers.
		android.widget.FrameLayout.LayoutParams fParams  = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.lvScores).getLayoutParams(); 
		fParams.height = size;
		fParams.topMargin = 105 * size / 147;
		
		size= scale(28);
		fParams = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.llScoreitem).getLayoutParams();
		fParams.height = size;
		fParams.width = 350 * size / 28;
		
		size = scale(45);
		fParams = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
		fParams.height = size;
		fParams.width = size;
		// The chained assignment gives the close button equal top and right margins of 20/45 of
		// its size.
		fParams.topMargin = fParams.rightMargin = 20 * size / 45;

		TextView tv=findViewById(R.id.textround);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
		tv.setTypeface(boldTypeface);
		
		tv=findViewById(R.id.tvoneteampoint);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
		tv.setTypeface(boldTypeface);
		
		tv = findViewById(R.id.tvsecondteampoint);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
		tv.setTypeface(boldTypeface);
		
		// The adapter shares the same list object as Playing.rounds rather than a copy.
		ScoreAdapter adapter = new ScoreAdapter(Playing.rounds);
		((ListView)findViewById(R.id.lvScores)).setAdapter(adapter);

	}
	
	/**
	 * Feeds one row per RoundHolder to the score list. The row count is the list size and each
	 * item id is its position.
	 */
	private class ScoreAdapter extends BaseAdapter
	{
		ArrayList<RoundHolder> items;
		ScoreAdapter(ArrayList<RoundHolder> items)
		{
			this.items = items;
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Inflates and styles a row only when no recycled view is offered; a recycled row reuses
		 * the holder stored in its tag. Every call then rewrites the three texts, e.g. "#3" with
		 * that round's blue and red points.
		 */
		@Override
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			
			ViewHolder holder = null;
			if(convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.item_scorecard, parent, false);
				holder = new ViewHolder();
				
				holder.roundLabel = convertView.findViewById(R.id.textround);
				holder.roundLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
				holder.roundLabel.setTypeface(boldTypeface);
				
				holder.team1Points = convertView.findViewById(R.id.tvoneteampoint);
				holder.team1Points.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
				holder.team1Points.setTypeface(boldTypeface);

				holder.team2Points = convertView.findViewById(R.id.tvsecondteampoint);
				holder.team2Points.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
				holder.team2Points.setTypeface(boldTypeface);

				int itemHeight = scale(21);
				// Row height is 21 design units and width is 350/21 of it, set on the inflated
				// row's own container.
				android.widget.LinearLayout.LayoutParams lParams = (android.widget.LinearLayout.LayoutParams) convertView.findViewById(R.id.llScoreitem).getLayoutParams();
				lParams.height = itemHeight;
				lParams.width = 350 * itemHeight / 21;
				
				// Keeping the holder in the tag lets recycled rows skip the findViewById lookups
				// and restyling.
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.roundLabel.setText("#"+items.get(position).getScore().getRoundNumber());
			holder.team1Points.setText(""+items.get(position).getScore().getBluePoints());
			holder.team2Points.setText(""+items.get(position).getScore().getRedPoints());
			return convertView;
		}
		
		/**
		 * Caches the round label and the two team point views of one row.
		 */
		class ViewHolder
		{
			TextView roundLabel, team1Points, team2Points;
		}
	}
	
	/**
	 * From API 19, hides the status and navigation bars with sticky immersive flags. It registers
	 * a listener that reapplies them whenever the fullscreen bit drops, for example after the bars
	 * are swiped in. From API 28 it also keeps the window out of display cutouts.
	 */
	private void enterImmersiveMode()
	{
		
		if (Build.VERSION.SDK_INT >= 19) {
			// IMMERSIVE FULLSCREEN MODE
			getWindow().getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_FULLSCREEN);
			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Only a cleared fullscreen bit triggers the reapply, so the listener does
					// nothing while the window is still fullscreen.
					if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
					{
						int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_FULLSCREEN;
						decorView.setSystemUiVisibility(uiOptions);
					}
				}
			});
			
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
				// layoutInDisplayCutoutMode exists only from API 28, hence the nested version
				// check.
				getWindow().getAttributes().layoutInDisplayCutoutMode =WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
			}
				
	
		}
	
	}

	/**
	 * Compares the pid saved in preferences with the current process; a stored 0 skips the check.
	 * When they differ, it closes every activity in the task's affinity and starts Splash,
	 * returning true so the caller stops its own setup.
	 */
	public boolean restartIfPidChanged() {
		if(GamePreferences.getPid()!=0 && GamePreferences.getPid()!=android.os.Process.myPid())
		{
			Log.d("TAG","MyPIDisChanged: ---------------------->");
			finishAffinity();
			startActivity(new Intent(getApplicationContext(), Splash.class));
			return true;
		}
		return false;
	}

	// Scales a design size to the current screen size
	public int scale(int x)
	{
		// Multiplies before dividing to keep integer precision; e.g. with screenHeight 1080 and
		// adjusted height 360, scale(14) returns 42 px.
		return ((x*GameUtils.getInstance().screenHeight)/GameUtils.getInstance().getAdjustedHeight());
	}
	
	@Override
	public void onClick(View v) {			
		// Taps within 600 ms of the last accepted tap are ignored; elapsedRealtime is monotonic,
		// so wall-clock changes cannot block or allow taps.
		if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		if(v==findViewById(R.id.btnClose))
		{
			SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.soundButtonClick);
			finish();
			// Called after finish so the exit animation applies: 0 means no enter animation for
			// the screen underneath, and this screen slides down.
			overridePendingTransition(0,R.anim.intodown);
		}
	}
	/**
	 * Starts at 0, so the first tap is accepted once the device has been up for more than 600 ms.
	 */
	public long lastClickTime=0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Themes are applied before super.onCreate so the window is created with them; API 26 and
		// API 19/20 each get their own translucent style.
		if(android.os.Build.VERSION.SDK_INT==Build.VERSION_CODES.O)
		{
			getTheme().applyStyle(R.style.Transparen11, true);
		}
		else if(Build.VERSION.SDK_INT ==19 || Build.VERSION.SDK_INT ==20)
		{
			getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
		}
		super.onCreate(savedInstanceState);
		// The pid check runs before setContentView; when it restarts the app, returning here skips
		// building this screen.
		if(restartIfPidChanged())
			return;
		
		setContentView(R.layout.scoreboard);
		// A missing extra reads as false, so no win tags are changed.
		winner = getIntent().getBooleanExtra("Winner", false);
		// setupLayout must precede updateScores and the adapter, which read boldTypeface, and
		// loadUserImage must follow updateScores to keep the user's own avatar.
		setupLayout();
		updateScores();
		enterImmersiveMode();
		loadUserImage();
	}
	
	/**
	 * Empty override: the back key does nothing, so this screen is left through the close button.
	 */
	@Override
	public void onBackPressed() {

	}
	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		// Reloads the user avatar each time the activity returns to the foreground, after the
		// first load in onCreate.
		loadUserImage();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume as well, since the process can be replaced while this screen
		// sits in the background.
		if(restartIfPidChanged())
			return;		
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Regaining focus, e.g. after a dialog closes, can restore the system bars; the same flags
		// as enterImmersiveMode are reapplied each time focus returns.
		if ((Build.VERSION.SDK_INT >= 19) && hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_FULLSCREEN);
			
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
				getWindow().getAttributes().layoutInDisplayCutoutMode =WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
			}

		}
	}
}
