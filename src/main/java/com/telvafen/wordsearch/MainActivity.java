/*
 * Runs a word-search game from one activity that builds its menu, play area and end-of-round
 * dialog in code inside the same parent, then switches between them by toggling visibility, with
 * modeID recording which is shown. onCreate creates the interstitial and loads screen size, saved
 * language and lookup tables into the shared Environment statics, then builds every view before
 * opening the menu. Starting a round turns the chosen category, language and difficulty into an
 * asset file name, reads and filters its words, sizes the grid, and retries word selection until
 * the grid fills, before a half-second clock starts. Scores, language, play count and exit-prompt
 * choices persist in SharedPreferences files named SCORE, LANG and CHOICE.
 */
package com.telvafen.wordsearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Receives ACTION_UP touches from the menu controls through onTouch and dispatches on the numeric
 * view ids assigned in createMenuView. The end dialog buttons and alert dialogs use separate click
 * listener classes.
 */
public class MainActivity extends Activity implements View.OnTouchListener {	
	// ADMOB
	private InterstitialAd interstitial;
	/**
	 * Banner looked up in the inflated activity layout by createGameView, loaded once there, and
	 * made visible whenever a round opens.
	 */
	AdView	adView;
	// GAME STATE
	public int				modeID			= 0;
      /**
       * Rebuilt by startGame as prefix, underscore and category file, e.g. "de_food.txt" for
       * language 4 and type 3, so the initial value is replaced before any read.
       */
      public String           filename        = "en.txt";
	/**
	 * Set by setLanguageClick from selectedLanguage; an index outside 0 to 8 leaves the previous
	 * prefix in place.
	 */
	public String 			filePrefix 		= "en";
	/**
	 * Candidate words from the current asset, already filtered by length in readWordFile;
	 * createWordList draws from it at random.
	 */
	ArrayList<String> 		tempWords;
	/**
	 * Shared generator for the word draws in createWordList.
	 */
	Random 					random 			= new Random();
	/**
	 * Millisecond time the current round started, set in openGameView and shifted forward by
	 * onRestart; gameTimer measures elapsed time from it.
	 */
	long 					startTime;
	/**
	 * Millisecond time of the last onStop, read back in onRestart.
	 */
	long 					stopTime;
	/**
	 * Whole seconds elapsed in the round, refreshed on each gameTimer tick and read by updateScore
	 * for the bonus.
	 */
	int	 					timePassed;
	/**
	 * Grows together with tempWords in readWordFile, so it equals tempWords.size() and serves as
	 * the bound for random.nextInt.
	 */
	int						lineCount;
	/**
	 * Created during activity construction, so it posts to the main thread; it carries gameTimer,
	 * which reposts itself every 500 ms until removeCallbacks runs in onStop or showEndGameDialog.
	 */
	Handler 				handler 		= new Handler();
	/**
	 * Each preference method reassigns this to the file it needs before use, so its value only
	 * reflects the last call.
	 */
	SharedPreferences 		sharedPref;
	final int 				RC_RESOLVE		= 5000;
	final int				RC_UNUSED		= 5001;
	boolean 				leaderBoardSignIn=false;
	int 					playRateLimit 	= 2;
	// MENU VIEW
	RelativeLayout 			upperRelative;
	RelativeLayout 			bottomRelative;
	TextView 				logoText;
	/**
	 * Shows the category image from Environment.images; the arrows beside it (ids 11 and 12) step
	 * selectedType.
	 */
	ImageView 				logoView;
	ImageView 				logoLeftView;
	ImageView 				logoRightView;
	/**
	 * Shows the language name; its arrows (ids 4 and 5) step selectedLanguage through the language
	 * array.
	 */
	TextView 				languageText;
	ImageView 				languageLeftView;
	ImageView 				languageRightView;
	/**
	 * Shows the difficulty name; its arrows (ids 7 and 8) step selectedDifficulty through the
	 * difficulty array.
	 */
	TextView 				difficultyText;
	ImageView 				difficultyLeftView;
	ImageView 				difficultyRightView;
	Button 					startGameButton;
	Button 					highScoresButton;
	RelativeLayout 			appsRelative;
	// GAME VIEW
	GameView 				gameView;
	/**
	 * The score, word and clock texts sit in the coloured upper bar; clearGameView resets them to
	 * "0", empty and "0:00".
	 */
	TextView 				scoreText;
	TextView 				wordText;
	TextView 				timeText;
	/**
	 * Sixteen word slots in a 4x4 block of the bottom bar; slot n shows wordList entry n-1, and
	 * fillWordList blanks slots 9 to 12 on easy and 13 to 16 below hard.
	 */
	TextView 				findText1;
	TextView 				findText2;
	TextView 				findText3;
	TextView 				findText4;
	TextView 				findText5;
	TextView 				findText6;
	TextView 				findText7;
	TextView 				findText8;
	TextView 				findText9;
	TextView 				findText10;
	TextView 				findText11;
	TextView 				findText12;
	TextView 				findText13;
	TextView 				findText14;
	TextView 				findText15;
	TextView 				findText16;
	// ENDGAME DIALOG
	Dialog 					endGameDialog;
	Dialog 					endPromoDialog;
	/**
	 * The two dialog texts are refreshed in showEndGameDialog just before the dialog is shown.
	 */
	TextView 				dialogScoreText;
	TextView 				dialogRecordText;
	Button 					dialogNewGameButton;
	Button 					dialogMenuButton;
	// END OF VARIABLE DEFINITIONS
	
	
	public void goToApp()
	{	
		// Tries the store app's market scheme first; if starting it throws, for example because no
		// installed app handles that scheme, it opens the web store page for the same package
		// instead.
		try {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (Exception e) {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		} 
	}
	
	public void updateScore()
	{
		// Integer division makes the bonus drop in steps of five seconds: at 0 s factor is 5,
		// bonus 2000 and 20000 points are added; at 47 s factor is 5 + 9 = 14, bonus 714 and 7140
		// are added. factor is at least 5, so the division never sees zero.
		int factor 	= 5 + timePassed/5;
		int bonus 	= 10000/factor;
		Environment.gameScore += bonus * 10;
		// Appending an empty string turns the int into text; passing the int alone would select
		// the resource-id overload of setText.
		scoreText.setText(Environment.gameScore + "");
	}
	
	public int getHighestScore()
	{
		// Returns the best score stored in the SCORE file for the current difficulty, one key per
		// level; a missing key, or a difficulty outside 0 to 2, yields 0.
		int score = 0;
		sharedPref = getSharedPreferences("SCORE",MODE_PRIVATE);
		if(Environment.selectedDifficulty == 0)
			score = sharedPref.getInt("HIGHEST_SCORE_EASY", 0);
		else if(Environment.selectedDifficulty == 1)
			score = sharedPref.getInt("HIGHEST_SCORE_NORMAL", 0);
		else if(Environment.selectedDifficulty == 2)
			score = sharedPref.getInt("HIGHEST_SCORE_HARD", 0);
		return score;
	}
	
	public void setHighestScore(int score)
	{
		// Writes only when the new score ties or beats the stored best, so a lower score leaves
		// the record untouched.
		if(getHighestScore() <= score)
		{
			SharedPreferences.Editor editor;
			sharedPref = getSharedPreferences("SCORE",MODE_PRIVATE);
			editor = sharedPref.edit();
			if(Environment.selectedDifficulty == 0)
			{	
				editor.putInt("HIGHEST_SCORE_EASY", score);
			}
			else if(Environment.selectedDifficulty == 1)
			{
				editor.putInt("HIGHEST_SCORE_NORMAL", score);
			}
			else if(Environment.selectedDifficulty == 2)
			{
				editor.putInt("HIGHEST_SCORE_HARD", score);
			}
			// apply writes to disk in the background but updates the in-memory preferences at
			// once, so getHighestScore called right after in showEndGameDialog already sees the
			// new value.
			editor.apply();
		}
	}
	
	public int getLastScore()
	{
		// Same lookup as getHighestScore but on the LAST_SCORE keys; 0 when nothing is stored or
		// the difficulty is outside 0 to 2.
		int score = 0;
		sharedPref = getSharedPreferences("SCORE",MODE_PRIVATE);
		if(Environment.selectedDifficulty == 0)
			score = sharedPref.getInt("LAST_SCORE_EASY", 0);
		else if(Environment.selectedDifficulty == 1)
			score = sharedPref.getInt("LAST_SCORE_NORMAL", 0);
		else if(Environment.selectedDifficulty == 2)
			score = sharedPref.getInt("LAST_SCORE_HARD", 0);
		return score;
	}
	
	public void setLastScore(int score)
	{
		// Overwrites the last score for the current difficulty unconditionally; with a difficulty
		// outside 0 to 2 nothing is put and apply commits an empty edit.
		SharedPreferences.Editor editor;
		sharedPref = getSharedPreferences("SCORE",MODE_PRIVATE);
		editor = sharedPref.edit();
		if(Environment.selectedDifficulty == 0)
		{	
			editor.putInt("LAST_SCORE_EASY", score);
		}
		else if(Environment.selectedDifficulty == 1)
		{
			editor.putInt("LAST_SCORE_NORMAL", score);
		}
		else if(Environment.selectedDifficulty == 2)
		{
			editor.putInt("LAST_SCORE_HARD", score);
		}
		editor.apply();
	}
	
	public void createInterstitial()
	{
		// Has to run before loadInterstitial and displayInterstitial, which both dereference the
		// field; onCreate calls it first for that reason.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_unit_id));
	}
	
	public void loadInterstitial ()
	{
		// Each call issues a fresh request; it runs at creation, at every round start and after
		// every show attempt, so an ad can be ready for the next end of round.
		interstitial.loadAd(new AdRequest.Builder().build());
	}
	
	public void displayInterstitial ()
	{
		// Shows only an ad whose load has completed; otherwise nothing happens and the next
		// loadInterstitial call requests again.
		if(interstitial.isLoaded())
		{
			interstitial.show();
		}
	}
	
	public void onSignInFailed()
	{
		// Only clears the flag; no other state changes on a failed sign-in.
		if(leaderBoardSignIn)
		{
			leaderBoardSignIn = false;
		}
	}
	
	public void initialize()
	{
		// Must run before createMenuView, createGameView and createEndGameDialog, because they
		// size everything from the pixel dimensions, typeface and name arrays stored here.
		// Category resets to 0 and difficulty to 1 on every launch, while language comes from the
		// LANG file.
		Display display = getWindowManager().getDefaultDisplay();
		Environment.heightInPixels 		= display.getHeight();
		Environment.widthInPixels 		= display.getWidth();
		// Height over width, e.g. 1920/1080 = 1.78. At 1.4 or below, createGameView switches to
		// more compact bars.
		Environment.screenRatio 		= (double)Environment.heightInPixels/Environment.widthInPixels;
		Log.i("screen ratio: ",String.valueOf(Environment.screenRatio));
		// The lengths of these two arrays set the wrap-around range for the language and
		// difficulty arrows in onTouch, and their order has to match the indexes used in
		// dedectLocale and setLanguageClick.
		Environment.languages 			= getResources().getStringArray(R.array.language_array);
		Environment.difficulties 		= getResources().getStringArray(R.array.difficulty_array);
		Environment.selectedType		= 0;
		Environment.selectedDifficulty 	= 1;
		sharedPref 						= getSharedPreferences("LANG",MODE_PRIVATE);
		// -1 is the default for a missing key and marks a first launch, which falls back to the
		// device locale.
		Environment.selectedLanguage 	= sharedPref.getInt("ID",-1);
		if(Environment.selectedLanguage == -1)
		{
			dedectLocale();
		}
		// Applies prefix, charset and locale for the chosen language and stores the index, so a
		// detected language is saved on the first launch.
		setLanguageClick();
		// Loaded once from the assets folder and applied to the menu and dialog texts.
		Environment.tf = Typeface.createFromAsset( getAssets(), "Tuffy.otf" );
		// Both tables are indexed by selectedType and sized by Environment.typeCount; entries 0 to
		// 9 are written here, so typeCount has to be at least 10 for these assignments.
		Environment.images = new int[Environment.typeCount];
		Environment.images[0]			= R.drawable.all;
		Environment.images[1]			= R.drawable.clothes2;
		Environment.images[2]			= R.drawable.sport;
		Environment.images[3]			= R.drawable.food2;
		Environment.images[4]			= R.drawable.animals1;
		Environment.images[5]			= R.drawable.body;
		Environment.images[6]			= R.drawable.countries2;
		Environment.images[7]			= R.drawable.kitchen;
		Environment.images[8]			= R.drawable.school;
		Environment.images[9]			= R.drawable.travel2;
		// Colour resources for the upper bar per category; the first four colours repeat from
		// index 6 onward.
		Environment.colors = new int[Environment.typeCount];
		Environment.colors[0]			= R.color.blue;
		Environment.colors[1]			= R.color.yellow;
		Environment.colors[2]			= R.color.red;
		Environment.colors[3]			= R.color.orange;
		Environment.colors[4]			= R.color.purple;
		Environment.colors[5]			= R.color.pink;
		Environment.colors[6]			= R.color.blue;
		Environment.colors[7]			= R.color.yellow;
		Environment.colors[8]			= R.color.red;
		Environment.colors[9]			= R.color.orange;
	}
	
	public void dedectLocale()
	{
		// Compares the whole Locale.toString() form, either the language alone or language_COUNTRY
		// for the listed countries only, so de_AT gives 4 while fr_LU, or any locale with a script
		// or variant, falls through to 0. The indexes must agree with the branches in
		// setLanguageClick.
		String locale = Locale.getDefault().toString();
		if(locale.equals("ru") || locale.equals("ru_RU"))
			Environment.selectedLanguage = 7;
		else if(locale.equals("pt") || locale.equals("pt_BR") || locale.equals("pt_PT"))
			Environment.selectedLanguage = 1;
		else if(locale.equals("tr") || locale.equals("tr_TR"))
			Environment.selectedLanguage = 8;
		else if(locale.equals("es") || locale.equals("es_ES") || locale.equals("es_US"))
			Environment.selectedLanguage = 2;
		else if(locale.equals("fr") || locale.equals("fr_BE") || locale.equals("fr_CA") || locale.equals("fr_CH") || locale.equals("fr_FR"))
			Environment.selectedLanguage = 3;
		else if(locale.equals("de") || locale.equals("de_AT") || locale.equals("de_CH") || locale.equals("de_DE"))
			Environment.selectedLanguage = 4;
		else if(locale.equals("nl") || locale.equals("nl_BE") || locale.equals("nl_NL"))
			Environment.selectedLanguage = 5;
		else if(locale.equals("it") || locale.equals("it_CH") || locale.equals("it_IT"))
			Environment.selectedLanguage = 6;
		else
			Environment.selectedLanguage = 0;
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Stops the half-second tick while the activity is not visible; onRestart resumes it in a
		// round.
		handler.removeCallbacks(gameTimer);
		// Taken on the menu as well; in that case the later shift in onRestart is overwritten when
		// openGameView sets startTime for a new round.
		stopTime = System.currentTimeMillis();
	}
	
	@Override 
	public void onRestart()
	{
		super.onRestart();
		// Shifts startTime forward by the time spent stopped, so the clock resumes where it
		// paused. Started at 10000, stopped at 70000 and restarted at 100000 gives a startTime of
		// 40000, and the display continues from 1:00. The clock restarts only in a running round,
		// not on the menu or under the end dialog.
		long elapsedTime = stopTime - startTime;
		startTime = System.currentTimeMillis() - elapsedTime;
		// Posting with zero delay refreshes the clock at once, after which gameTimer keeps
		// reposting itself every 500 ms.
		if(modeID != 0 && !endGameDialog.isShowing())
			handler.postDelayed(gameTimer, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the layout has to be set before the builders look up R.id.main and
		// R.id.adView, initialize has to fill Environment before any view is sized, and all three
		// builders must run before the first menu touch, because setTypeClick reaches into
		// upperRelative and dialogNewGameButton.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		createInterstitial();
		loadInterstitial();
		initialize();
		createMenuView();
		createGameView();
		createEndGameDialog();
		openMenuView();
	}
	
	// MENU VIEW START ----------------------------
	public void createMenuView()
	{
		// Stacks the menu down the parent: title, category image between arrows, language row,
		// difficulty row, then start and high-scores buttons, each placed BELOW the id above it.
		// Sizes are fractions of screen height except text and button widths; on a 1920x1080
		// screen logoSize is 1920*2/15 = 256 and buttonH is 1920/15 = 128.
		RelativeLayout layout = findViewById(R.id.main);
		int sH = Environment.heightInPixels;
		int sW = Environment.widthInPixels;
		int logoTextSize = sH/15;
		int logoTextMt = sH/15;
		int logoTextMb = sH/30;
		int logoSize = sH*2/15;
		int logoMb = sH/25;
		int logoMsdleft = logoSize/6;
		int langTextSize = sH/28; 		
		int langTxtW = sW/3;
		int langIconW = sH/8;
		int langIconH = sH/12;
		int langIconSmallW = sH/16;
		int langIconSmallH = sH/24;
		int langTxtMs = sH/50;
		int langTxtMb = sH/20;
		int buttonW = sW*3/5;
		int buttonH = sH/15;
		int buttonMt = sH/25;
		logoText = new TextView(this);
		// These ids serve twice: RelativeLayout rules refer to them, and onTouch switches on them,
		// so 4, 5, 7, 8, 9, 10, 11 and 12 must stay in step with its cases. Literals 01 to 07 are
		// octal with the same values as 1 to 7.
		logoText.setId(01);
		logoText.setText(R.string.app_name);
		logoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,logoTextSize);
		logoText.setTextColor(getResources().getColor(R.color.darkgrey));
		logoText.setTypeface(Environment.tf);
		logoView = new ImageView(this);
		logoView.setId(02);
		logoView.setImageResource(R.drawable.all);
		logoLeftView = new ImageView(this);
		logoLeftView.setId(11);
		logoLeftView.setOnTouchListener(this);
		logoLeftView.setImageResource(R.drawable.arrow_left);
		// Image alpha on a 0 to 255 scale, so each arrow draws at about 78 percent opacity.
		logoLeftView.setAlpha(200);
		logoRightView = new ImageView(this);
		logoRightView.setId(12);
		logoRightView.setOnTouchListener(this);
		logoRightView.setImageResource(R.drawable.arrow_right);
		logoRightView.setAlpha(200);
		languageText = new TextView(this);
		languageText.setId(03);
		// Indexes the language array with the stored or detected value, so that value has to lie
		// within the array's bounds.
		languageText.setText(Environment.languages[Environment.selectedLanguage]);
		languageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,langTextSize);
		languageText.setTextColor(getResources().getColor(R.color.darkgrey));
		languageText.setGravity(Gravity.CENTER);
		languageText.setTypeface(Environment.tf);
		languageText.setOnTouchListener(this);
		languageLeftView = new ImageView(this);
		languageLeftView.setId(04);
		languageLeftView.setOnTouchListener(this);
		languageLeftView.setImageResource(R.drawable.arrow_left);
		languageLeftView.setAlpha(200);
		languageRightView = new ImageView(this);
		languageRightView.setId(05);
		languageRightView.setOnTouchListener(this);
		languageRightView.setImageResource(R.drawable.arrow_right);
		languageRightView.setAlpha(200);	
		difficultyText = new TextView(this);
		difficultyText.setId(06);
		// Difficulty starts at index 1 from initialize, so the second entry is shown first.
		difficultyText.setText(Environment.difficulties[Environment.selectedDifficulty]);
		difficultyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,langTextSize);
		difficultyText.setTextColor(getResources().getColor(R.color.darkgrey));
		difficultyText.setGravity(Gravity.CENTER);
		difficultyText.setTypeface(Environment.tf);
		difficultyText.setOnTouchListener(this);
		difficultyLeftView = new ImageView(this);
		difficultyLeftView.setId(07);
		difficultyLeftView.setOnTouchListener(this);
		difficultyLeftView.setImageResource(R.drawable.arrow_left);
		difficultyLeftView.setAlpha(200);
		difficultyRightView = new ImageView(this);
		difficultyRightView.setId(8);
		difficultyRightView.setOnTouchListener(this);
		difficultyRightView.setImageResource(R.drawable.arrow_right);
		difficultyRightView.setAlpha(200);
		startGameButton = new Button(this);
		startGameButton.setId(9);
		startGameButton.setText(R.string.start_game);
		startGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,langTextSize);
		startGameButton.setTypeface(Environment.tf);
		startGameButton.setTextColor(getResources().getColor(R.color.white));
		// Padding and minimum sizes are cleared so the button's text fits the small fixed height
		// set in its layout params.
		startGameButton.setPadding(0,0,0,0);
		startGameButton.setMinHeight(0);
		startGameButton.setMinWidth(0);
		startGameButton.setOnTouchListener(this);
		// The start button's background follows the category; setTypeClick swaps it among button10
		// to button19 for types 0 to 9.
		startGameButton.setBackgroundResource(R.drawable.button10_normal);
		highScoresButton = new Button(this);
		highScoresButton.setId(10);
		highScoresButton.setText(R.string.high_scores);
		highScoresButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,langTextSize);
		highScoresButton.setTypeface(Environment.tf);
		highScoresButton.setTextColor(getResources().getColor(R.color.white));
		highScoresButton.setPadding(0,0,0,0);
		highScoresButton.setMinHeight(0);
		highScoresButton.setMinWidth(0);
		highScoresButton.setOnTouchListener(this);
		highScoresButton.setBackgroundResource(R.drawable.button2_normal);
		
		RelativeLayout.LayoutParams logoTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		logoTextParams.setMargins(0, logoTextMt, 0, logoTextMb);
		logoTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		logoTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoSize, logoSize);
		logoParams.setMargins(0, 0, 0, logoMb);
		logoParams.addRule(RelativeLayout.BELOW, logoText.getId());
		logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams logoLeftParams = new RelativeLayout.LayoutParams(langIconW, langIconH);
		// The top margin centres the arrow on the logo vertically: on a 1920-high screen (256 -
		// 160) / 2 = 48 px.
		logoLeftParams.setMargins(0, (logoSize-langIconH)/2, logoMsdleft, 0);
		logoLeftParams.addRule(RelativeLayout.LEFT_OF, logoView.getId());
		logoLeftParams.addRule(RelativeLayout.BELOW, logoText.getId());
		RelativeLayout.LayoutParams logoRightParams = new RelativeLayout.LayoutParams(langIconW, langIconH);
		logoRightParams.setMargins(logoMsdleft, (logoSize-langIconH)/2, 0, 0);
		logoRightParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
		logoRightParams.addRule(RelativeLayout.BELOW, logoText.getId());
		// A fixed width of a third of the screen keeps the arrows in the same place whatever the
		// length of the language name.
		RelativeLayout.LayoutParams languageTextParams = new RelativeLayout.LayoutParams(langTxtW, LayoutParams.WRAP_CONTENT);
		languageTextParams.setMargins(langTxtMs, 0, langTxtMs, langTxtMb);
		languageTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		languageTextParams.addRule(RelativeLayout.BELOW, logoView.getId());
		RelativeLayout.LayoutParams languageLeftParams = new RelativeLayout.LayoutParams(langIconSmallW, langIconSmallH);
		// The row arrows have no margins and are placed only by LEFT_OF or RIGHT_OF plus the same
		// BELOW anchor as their text.
		languageLeftParams.setMargins(0, 0, 0, 0);  
		languageLeftParams.addRule(RelativeLayout.LEFT_OF, languageText.getId());
		languageLeftParams.addRule(RelativeLayout.BELOW, logoView.getId());
		RelativeLayout.LayoutParams languageRightParams = new RelativeLayout.LayoutParams(langIconSmallW, langIconSmallH);
		languageRightParams.setMargins(0, 0, 0, 0);  
		languageRightParams.addRule(RelativeLayout.RIGHT_OF, languageText.getId());
		languageRightParams.addRule(RelativeLayout.BELOW, logoView.getId());	
		RelativeLayout.LayoutParams difficultyTextParams = new RelativeLayout.LayoutParams(langTxtW, LayoutParams.WRAP_CONTENT);
		difficultyTextParams.setMargins(langTxtMs, 0, langTxtMs, langTxtMb);
		difficultyTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		difficultyTextParams.addRule(RelativeLayout.BELOW, languageText.getId());
		RelativeLayout.LayoutParams difficultyLeftParams = new RelativeLayout.LayoutParams(langIconSmallW, langIconSmallH);
		difficultyLeftParams.setMargins(0, 0, 0, 0);  
		difficultyLeftParams.addRule(RelativeLayout.LEFT_OF, difficultyText.getId());
		difficultyLeftParams.addRule(RelativeLayout.BELOW, languageText.getId());
		RelativeLayout.LayoutParams difficultyRightParams = new RelativeLayout.LayoutParams(langIconSmallW, langIconSmallH);
		difficultyRightParams.setMargins(0, 0, 0, 0);  
		difficultyRightParams.addRule(RelativeLayout.RIGHT_OF, difficultyText.getId());
		difficultyRightParams.addRule(RelativeLayout.BELOW, languageText.getId());
		RelativeLayout.LayoutParams startGameButtonParams = new RelativeLayout.LayoutParams(buttonW, buttonH);
		startGameButtonParams.setMargins(0, buttonMt, 0, 0);
		startGameButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		startGameButtonParams.addRule(RelativeLayout.BELOW, difficultyText.getId());
		RelativeLayout.LayoutParams highScoresButtonParams = new RelativeLayout.LayoutParams(buttonW, buttonH);
		highScoresButtonParams.setMargins(0, buttonMt, 0, 0);
		highScoresButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		highScoresButtonParams.addRule(RelativeLayout.BELOW, startGameButton.getId());  
		
		logoText.setLayoutParams(logoTextParams);
		logoView.setLayoutParams(logoParams);
		logoLeftView.setLayoutParams(logoLeftParams);
		logoRightView.setLayoutParams(logoRightParams);
		languageText.setLayoutParams(languageTextParams);
		languageLeftView.setLayoutParams(languageLeftParams);
		languageRightView.setLayoutParams(languageRightParams);
		difficultyText.setLayoutParams(difficultyTextParams);
		difficultyLeftView.setLayoutParams(difficultyLeftParams);
		difficultyRightView.setLayoutParams(difficultyRightParams);
		startGameButton.setLayoutParams(startGameButtonParams);
		highScoresButton.setLayoutParams(highScoresButtonParams);
		
		// The menu views share the parent with the game views added later, so the two sets overlap
		// and only visibility decides which one shows.
		layout.addView(logoText);
		layout.addView(logoView);
		layout.addView(logoLeftView);
		layout.addView(logoRightView);
		layout.addView(languageText);
		layout.addView(languageLeftView);
		layout.addView(languageRightView);
		layout.addView(difficultyText);
		layout.addView(difficultyLeftView);
		layout.addView(difficultyRightView);
		layout.addView(startGameButton);
		layout.addView(highScoresButton);
	}
	
	
	public void createGameView()
	{
		// Builds a coloured top bar with score, word text and clock, a square grid view under it,
		// and a 4x4 bottom block of word slots. On a 1920-high screen upperH is (int)(1920*2.2/30)
		// = 140 and bottomH 256; at a ratio of 1.4 or less they become 96 and 201, and the gap
		// above the bottom bar drops to 0.
		RelativeLayout layout = findViewById(R.id.main);
		int sW = Environment.widthInPixels;
		int sH = Environment.heightInPixels;
		int upperH = (int)(sH*2.2/30);
		int bottomH = sH*4/30;
		int gameMt = (int)(sH*0.3/30);
		if(Environment.screenRatio <= 1.4)
		{ 
			upperH = sH*2/40;
			bottomH = (int)(sH*4.2/40);
			gameMt = 0;
		}
		// Bar icons and texts are 40 percent of the bar height; each slot is a quarter of the
		// width and a quarter of bottomH, with text at 60 percent of that, e.g. 256/4 = 64 px
		// slots with 38 px text.
		int scoreIconSize = upperH*4/10;
		int scoreIconMsd = sW/50;
		int scoreTextSize = upperH*4/10; 	
		int findTextW = sW/4;
		int findTextH = bottomH/4;
		int findTextSize = findTextH*3/5;
		
		// Looked up in the inflated activity layout, so activity_main must contain R.id.adView;
		// this is the only load request for the banner.
		adView = layout.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		upperRelative = new RelativeLayout(this);
		upperRelative.setId(101);
		upperRelative.setBackgroundColor(getResources().getColor(R.color.blue));
		ImageView scoreIcon = new ImageView(this);
		scoreIcon.setId(102);
		scoreIcon.setImageResource(R.drawable.score);
		scoreText = new TextView(this);
		scoreText.setId(103);
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreTextSize);
		scoreText.setTextColor(getResources().getColor(R.color.white));
		scoreText.setGravity(Gravity.CENTER);
		wordText = new TextView(this);
		wordText.setId(104);
		wordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreTextSize);
		wordText.setTextColor(getResources().getColor(R.color.white));
		wordText.setGravity(Gravity.CENTER);
		ImageView timeIcon = new ImageView(this);
		timeIcon.setId(105);
		timeIcon.setImageResource(R.drawable.clock);
		timeText = new TextView(this);
		timeText.setId(106);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreTextSize);
		timeText.setTextColor(getResources().getColor(R.color.white));
		timeText.setGravity(Gravity.CENTER);
		gameView = new GameView(this);
		gameView.setPadding(0, 0, 0, 0);
		// Game view ids run from 101 to 136, apart from the menu ids 1 to 12 that onTouch switches
		// on.
		gameView.setId(107);
		gameView.setBackgroundColor(getResources().getColor(R.color.white));
		bottomRelative = new RelativeLayout(this);
		bottomRelative.setId(108);
		findText1 = new TextView(this);
		findText1.setId(121);
		findText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText1.setGravity(Gravity.CENTER);
		findText2 = new TextView(this);
		findText2.setId(122);
		findText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText2.setGravity(Gravity.CENTER);
		findText3 = new TextView(this);
		findText3.setId(123);
		findText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText3.setGravity(Gravity.CENTER);
		findText4 = new TextView(this);
		findText4.setId(124);
		findText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText4.setGravity(Gravity.CENTER);
		findText5 = new TextView(this);
		findText5.setId(125);
		findText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText5.setGravity(Gravity.CENTER);
		findText6 = new TextView(this);
		findText6.setId(126);
		findText6.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText6.setGravity(Gravity.CENTER);
		findText7 = new TextView(this);
		findText7.setId(127);
		findText7.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText7.setGravity(Gravity.CENTER);
		findText8 = new TextView(this);
		findText8.setId(128);
		findText8.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText8.setGravity(Gravity.CENTER);
		findText9 = new TextView(this);
		findText9.setId(129);
		findText9.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText9.setGravity(Gravity.CENTER);
		findText10 = new TextView(this);
		findText10.setId(130);
		findText10.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText10.setGravity(Gravity.CENTER);
		findText11 = new TextView(this);
		findText11.setId(131);
		findText11.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText11.setGravity(Gravity.CENTER);
		findText12 = new TextView(this);
		findText12.setId(132);
		findText12.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText12.setGravity(Gravity.CENTER);
		findText13 = new TextView(this);
		findText13.setId(133);
		findText13.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText13.setGravity(Gravity.CENTER);
		findText14 = new TextView(this);
		findText14.setId(134);
		findText14.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText14.setGravity(Gravity.CENTER);
		findText15 = new TextView(this);
		findText15.setId(135);
		findText15.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText15.setGravity(Gravity.CENTER);
		findText16 = new TextView(this);
		findText16.setId(136);
		findText16.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize);
		findText16.setGravity(Gravity.CENTER);

		
		// upperRelative
		LayoutParams upperRelativeParams 	= new LayoutParams(LayoutParams.FILL_PARENT, upperH);
		upperRelativeParams.addRule(RelativeLayout.RIGHT_OF);
		
		// scoreIcon
		LayoutParams scoreIconParams 		= new LayoutParams(scoreIconSize,scoreIconSize);
		scoreIconParams.setMargins(scoreIconMsd, 0, scoreIconMsd/2, 0);
		scoreIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		scoreIconParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// scoreText
		LayoutParams scoreTextParams 		= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		scoreTextParams.addRule(RelativeLayout.RIGHT_OF, scoreIcon.getId());
		scoreTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// wordText
		LayoutParams wordTextParams 		= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wordTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// timeIcon
		LayoutParams timeIconParams 		= new LayoutParams(scoreIconSize,scoreIconSize);
		timeIconParams.addRule(RelativeLayout.LEFT_OF, timeText.getId());
		timeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// timeText
		LayoutParams timeTextParams 		= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeTextParams.setMargins(scoreIconMsd/2, 0, scoreIconMsd, 0);
		timeTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		timeTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// gameView
		LayoutParams gameViewParams 		= new LayoutParams(sW,sW);
		gameViewParams.addRule(RelativeLayout.BELOW, upperRelative.getId());
		
		// bottomRelative
		LayoutParams bottomRelativeParams 	= new LayoutParams(LayoutParams.FILL_PARENT, bottomH);
		// On taller screens gameMt leaves a small gap between the grid and the word slots.
		bottomRelativeParams.setMargins(0, gameMt, 0, 0);	
		bottomRelativeParams.addRule(RelativeLayout.BELOW, gameView.getId());
		
		// findText1
		LayoutParams findText1Params 		= new LayoutParams(findTextW, findTextH);
		findText1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// findText2
		LayoutParams findText2Params 		= new LayoutParams(findTextW, findTextH);
		findText2Params.addRule(RelativeLayout.RIGHT_OF, findText1.getId());
		
		// findText3
		LayoutParams findText3Params 		= new LayoutParams(findTextW, findTextH);
		findText3Params.addRule(RelativeLayout.RIGHT_OF, findText2.getId());
		
		// findText4
		LayoutParams findText4Params 		= new LayoutParams(findTextW, findTextH);
		findText4Params.addRule(RelativeLayout.RIGHT_OF, findText3.getId());
		
		// findText5
		LayoutParams findText5Params 		= new LayoutParams(findTextW, findTextH);
		findText5Params.addRule(RelativeLayout.BELOW, findText1.getId());
		findText5Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	
		// findText6
		LayoutParams findText6Params 		= new LayoutParams(findTextW, findTextH);
		findText6Params.addRule(RelativeLayout.BELOW, findText2.getId());
		findText6Params.addRule(RelativeLayout.RIGHT_OF, findText5.getId());
		
		// findText7
		LayoutParams findText7Params 		= new LayoutParams(findTextW, findTextH);
		findText7Params.addRule(RelativeLayout.BELOW, findText3.getId());
		findText7Params.addRule(RelativeLayout.RIGHT_OF, findText6.getId());
		
		// findText8
		LayoutParams findText8Params 		= new LayoutParams(findTextW, findTextH);
		findText8Params.addRule(RelativeLayout.BELOW, findText4.getId());
		findText8Params.addRule(RelativeLayout.RIGHT_OF, findText7.getId());
		
		// findText9
		LayoutParams findText9Params 		= new LayoutParams(findTextW, findTextH);
		findText9Params.addRule(RelativeLayout.BELOW, findText5.getId());
		findText9Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		// findText10
		LayoutParams findText10Params 		= new LayoutParams(findTextW, findTextH);
		findText10Params.addRule(RelativeLayout.BELOW, findText6.getId());
		findText10Params.addRule(RelativeLayout.RIGHT_OF, findText9.getId());
		
		// findText11
		LayoutParams findText11Params 		= new LayoutParams(findTextW, findTextH);
		findText11Params.addRule(RelativeLayout.BELOW, findText7.getId());
		findText11Params.addRule(RelativeLayout.RIGHT_OF, findText10.getId());
		
		// findText12
		LayoutParams findText12Params 		= new LayoutParams(findTextW, findTextH);
		findText12Params.addRule(RelativeLayout.BELOW, findText8.getId());
		findText12Params.addRule(RelativeLayout.RIGHT_OF, findText11.getId());
		
		// findText13
		LayoutParams findText13Params 		= new LayoutParams(findTextW, findTextH);
		findText13Params.addRule(RelativeLayout.BELOW, findText9.getId());
		findText13Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		// findText14
		LayoutParams findText14Params 		= new LayoutParams(findTextW, findTextH);
		findText14Params.addRule(RelativeLayout.BELOW, findText10.getId());
		findText14Params.addRule(RelativeLayout.RIGHT_OF, findText13.getId());
				
		// findText15
		LayoutParams findText15Params 		= new LayoutParams(findTextW, findTextH);
		findText15Params.addRule(RelativeLayout.BELOW, findText11.getId());
		findText15Params.addRule(RelativeLayout.RIGHT_OF, findText14.getId());
		
		// findText16
		LayoutParams findText16Params 		= new LayoutParams(findTextW, findTextH);
		findText16Params.addRule(RelativeLayout.BELOW, findText12.getId());
		findText16Params.addRule(RelativeLayout.RIGHT_OF, findText15.getId());
	

		// upperRelative.setLayoutParams()
		upperRelative.setLayoutParams(upperRelativeParams);
		scoreIcon.setLayoutParams(scoreIconParams);
		scoreText.setLayoutParams(scoreTextParams);
		wordText.setLayoutParams(wordTextParams);
		timeText.setLayoutParams(timeTextParams);
		timeIcon.setLayoutParams(timeIconParams);
		
		// gameView.setLayoutParams()
		gameView.setLayoutParams(gameViewParams);
		
		// bottomRelative.setLayoutParams()
		bottomRelative.setLayoutParams(bottomRelativeParams);
		findText1.setLayoutParams(findText1Params);
		findText2.setLayoutParams(findText2Params);
		findText3.setLayoutParams(findText3Params);
		findText4.setLayoutParams(findText4Params);
		findText5.setLayoutParams(findText5Params);
		findText6.setLayoutParams(findText6Params);
		findText7.setLayoutParams(findText7Params);
		findText8.setLayoutParams(findText8Params);
		findText9.setLayoutParams(findText9Params);
		findText10.setLayoutParams(findText10Params);
		findText11.setLayoutParams(findText11Params);
		findText12.setLayoutParams(findText12Params);
		findText13.setLayoutParams(findText13Params);
		findText14.setLayoutParams(findText14Params);
		findText15.setLayoutParams(findText15Params);
		findText16.setLayoutParams(findText16Params);
		
		
		// add controls
		upperRelative.addView(scoreText);
		upperRelative.addView(scoreIcon);
		upperRelative.addView(wordText);
		upperRelative.addView(timeIcon);
		upperRelative.addView(timeText);
		bottomRelative.addView(findText1);
		bottomRelative.addView(findText2);
		bottomRelative.addView(findText3);
		bottomRelative.addView(findText4);
		bottomRelative.addView(findText5);
		bottomRelative.addView(findText6);
		bottomRelative.addView(findText7);
		bottomRelative.addView(findText8);
		bottomRelative.addView(findText9);
		bottomRelative.addView(findText10);
		bottomRelative.addView(findText11);
		bottomRelative.addView(findText12);
		bottomRelative.addView(findText13);
		bottomRelative.addView(findText14);
		bottomRelative.addView(findText15);
		bottomRelative.addView(findText16);
		// Added after the menu views, so the bars and grid come later in the parent's child order.
		layout.addView(upperRelative);
		layout.addView(gameView);
		layout.addView(bottomRelative);
	}
	
	// Fill word list
	public void fillWordList()
	{
		// Expects wordList to hold at least 8 entries on easy, 11 on normal and 16 on hard. On
		// normal, slot 12 is written only when a twelfth word exists; otherwise it keeps whatever
		// text it had.
		findText1.setText(Environment.wordList.get(0).text);
		findText2.setText(Environment.wordList.get(1).text);
		findText3.setText(Environment.wordList.get(2).text);
		findText4.setText(Environment.wordList.get(3).text);
		findText5.setText(Environment.wordList.get(4).text);
		findText6.setText(Environment.wordList.get(5).text);
		findText7.setText(Environment.wordList.get(6).text);
		findText8.setText(Environment.wordList.get(7).text);
		// Normal and hard both fill slots 9 to 12; easy blanks them so only the first two rows
		// show words.
		if(Environment.selectedDifficulty > 0)
		{
			findText9.setText(Environment.wordList.get(8).text);
			findText10.setText(Environment.wordList.get(9).text);
			findText11.setText(Environment.wordList.get(10).text);
			if(Environment.wordList.size() > 11)
			{
				findText12.setText(Environment.wordList.get(11).text);	
			}
		}
		else
		{
			findText9.setText("");
			findText10.setText("");
			findText11.setText("");
			findText12.setText("");	
		}
		// Only hard fills the last row.
		if(Environment.selectedDifficulty > 1)
		{
			findText13.setText(Environment.wordList.get(12).text);
			findText14.setText(Environment.wordList.get(13).text);
			findText15.setText(Environment.wordList.get(14).text);
			findText16.setText(Environment.wordList.get(15).text);
		}
		else
		{
			findText13.setText("");
			findText14.setText("");
			findText15.setText("");
			findText16.setText("");	
		}		
	}
	
	// OPEN MENU VIEW
	public void openMenuView()
	{
		// Switching to the menu changes only visibility, modeID and the background; round state
		// such as wordList and the score stays as it was until the next startGame.
		modeID = 0;
		logoText.setVisibility(View.VISIBLE);
		logoView.setVisibility(View.VISIBLE);
		logoLeftView.setVisibility(View.VISIBLE);
		logoRightView.setVisibility(View.VISIBLE);
		languageText.setVisibility(View.VISIBLE);
		difficultyText.setVisibility(View.VISIBLE);
		languageLeftView.setVisibility(View.VISIBLE);
		languageRightView.setVisibility(View.VISIBLE);
		difficultyLeftView.setVisibility(View.VISIBLE);
		difficultyRightView.setVisibility(View.VISIBLE);
		startGameButton.setVisibility(View.VISIBLE);
		highScoresButton.setVisibility(View.VISIBLE);
		if(appsRelative != null)
		{
			appsRelative.setVisibility(View.VISIBLE);
		}
		gameView.setVisibility(View.GONE);
		upperRelative.setVisibility(View.GONE);
		bottomRelative.setVisibility(View.GONE);
		RelativeLayout layout = findViewById(R.id.main);
		// The background tint follows difficulty, the same mapping used in setDifficultyClick.
		if(Environment.selectedDifficulty == 0)
		{
			layout.setBackgroundColor(getResources().getColor(R.color.lightgrey1));
		}
		else if(Environment.selectedDifficulty == 1)
		{
			layout.setBackgroundColor(getResources().getColor(R.color.lightgrey2));
		}
		else if(Environment.selectedDifficulty == 2)
		{
			layout.setBackgroundColor(getResources().getColor(R.color.lightgrey3));
		}
	}
	
	// OPEN GAME VIEW
	public void openGameView()
	{
		// fillWordList needs the wordList built by prepareGameView. The zero-delay post runs only
		// after this method returns to the main loop, so the first tick already reads the
		// startTime set two lines below.
		modeID = 1;
		logoText.setVisibility(View.GONE);
		logoView.setVisibility(View.GONE);
		logoLeftView.setVisibility(View.GONE);
		logoRightView.setVisibility(View.GONE);
		languageText.setVisibility(View.GONE);
		difficultyText.setVisibility(View.GONE);
		languageLeftView.setVisibility(View.GONE);
		languageRightView.setVisibility(View.GONE);
		difficultyLeftView.setVisibility(View.GONE);
		difficultyRightView.setVisibility(View.GONE);
		startGameButton.setVisibility(View.GONE);
		highScoresButton.setVisibility(View.GONE);
		if(appsRelative != null)
		{
			appsRelative.setVisibility(View.GONE);
		}
		gameView.setVisibility(View.VISIBLE);
		upperRelative.setVisibility(View.VISIBLE);
		bottomRelative.setVisibility(View.VISIBLE);
		// Makes the banner visible each time a round opens; openMenuView leaves its visibility
		// unchanged.
		adView.setVisibility(View.VISIBLE);
		fillWordList();
		handler.postDelayed(gameTimer, 0);
		startTime = System.currentTimeMillis();
		RelativeLayout layout = findViewById(R.id.main);
		// A round always uses the middle grey, whatever the difficulty.
		layout.setBackgroundColor(getResources().getColor(R.color.lightgrey2));
	}
	
	
	final Runnable gameTimer = new Runnable() {
		@Override
		public void run() {
			// Each tick recomputes elapsed time from startTime rather than counting ticks, so late
			// delivery does not make the clock drift. For 125400 ms, timePassed becomes 125 and
			// the text reads 2:05.
			long millis = System.currentTimeMillis() - startTime;
			timePassed = (int) (millis/1000);
			int seconds = (int) (millis / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			timeText.setText(String.format("%d:%02d", minutes, seconds));			
			// The 500 ms repost keeps the shown second within half a second of the true value; the
			// loop stops only through removeCallbacks.
			handler.postDelayed(this, 500);
		}
	};
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_UP and always returns true, which consumes the whole gesture, so the
		// views' own touch and click handling never runs.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			switch(v.getId()) {
			case 4:
				// Adding the length before the modulo keeps the index non-negative when stepping
				// back from 0: with a 9-entry array, (0 - 1 + 9) % 9 = 8.
				Environment.selectedLanguage = (Environment.selectedLanguage - 1 + Environment.languages.length) % Environment.languages.length;
				// Saves the new language immediately and updates prefix, charset and locale before
				// the next round reads a file.
				setLanguageClick(); 
				languageText.setText(Environment.languages[Environment.selectedLanguage]);
				break;
			case 5:
				Environment.selectedLanguage = (Environment.selectedLanguage + 1) % Environment.languages.length;
				setLanguageClick(); 
				languageText.setText(Environment.languages[Environment.selectedLanguage]);
				break;
			case 7:
				Environment.selectedDifficulty = (Environment.selectedDifficulty - 1 + Environment.difficulties.length) % Environment.difficulties.length;
				// Changing difficulty only updates the label and background; grid size and word
				// count are applied when startGame runs.
				setDifficultyClick();
				break;
			case 8:
				Environment.selectedDifficulty = (Environment.selectedDifficulty + 1) % Environment.difficulties.length;
				setDifficultyClick();
				break;
			case 9:
				// Id 9 is the start button.
				startGame();
				break;
			case 10:
				// Id 10, the button labelled high scores, opens the store search.
				goToStore();
				break;
			case 11:
				// Category wraps the same way as language, within typeCount.
				Environment.selectedType = (Environment.selectedType - 1 + Environment.typeCount) % Environment.typeCount;
				setTypeClick(); 
				break;
			case 12:
				Environment.selectedType = (Environment.selectedType + 1) % Environment.typeCount;
				setTypeClick(); 
				break;
			default:
				break;
			}
		}
		return true;
	}
	
	public void goToStore()
	{	
		// Catches only ActivityNotFoundException, then opens the same search on the web store.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Apps")));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example Apps")));
		} 
	}
	
	
	private void setTypeClick()
	{	
		// Requires createGameView and createEndGameDialog to have run, since it sets the upper bar
		// colour and the dialog's new-game button. Types 0 to 9 map in order to button10 to
		// button19, so the start and new-game buttons always share a background.
		logoView.setImageResource(Environment.images[Environment.selectedType]);
		if(Environment.selectedType == 0)
		{
			startGameButton.setBackgroundResource(R.drawable.button10_normal);
			dialogNewGameButton.setBackgroundResource(R.drawable.button10_normal);
		}
		else if(Environment.selectedType == 1)
		{
			startGameButton.setBackgroundResource(R.drawable.button11_normal);
			dialogNewGameButton.setBackgroundResource(R.drawable.button11_normal);
		}
		else if(Environment.selectedType == 2)
		{
			startGameButton.setBackgroundResource(R.drawable.button12_normal);
			dialogNewGameButton.setBackgroundResource(R.drawable.button12_normal);
		}
		else if(Environment.selectedType == 3)
		{
			startGameButton.setBackgroundResource(R.drawable.button13_normal);
			dialogNewGameButton.setBackgroundResource(R.drawable.button13_normal);
		}
		else if(Environment.selectedType == 4)
		{
			startGameButton.setBackgroundResource(R.drawable.button14_normal);
			dialogNewGameButton.setBackgroundResource(R.drawable.button14_normal);
		}
		else if(Environment.selectedType == 5)
		{
			startGameButton.setBackgroundResource(R.drawable.button15_normal);
			dialogNewGameButton.setBackgroundResource(R.drawable.button15_normal);
		}
		else if(Environment.selectedType == 6)
		{
			startGameButton.setBackgroundResource(R.drawable.button16_normal);
			dialogNewGameButton.setBackgroundResource(R.drawable.button16_normal);
		}
		else if(Environment.selectedType == 7)
		{
			startGameButton.setBackgroundResource(R.drawable.button17_normal);
			dialogNewGameButton.setBackgroundResource(R.drawable.button17_normal);
		}
		else if(Environment.selectedType == 8)
		{
			startGameButton.setBackgroundResource(R.drawable.button18_normal);
			dialogNewGameButton.setBackgroundResource(R.drawable.button18_normal);
		}
		else if(Environment.selectedType == 9)
		{
			startGameButton.setBackgroundResource(R.drawable.button19_normal);
			dialogNewGameButton.setBackgroundResource(R.drawable.button19_normal);
		}
		// The upper bar takes the category colour, so the bar seen during a round matches the
		// chosen category.
		upperRelative.setBackgroundColor(getResources().getColor(Environment.colors[Environment.selectedType]));
	}
	
	private void setDifficultyClick()
	{	
		// Label and background follow the new index; openMenuView uses the same colour mapping.
		difficultyText.setText(Environment.difficulties[Environment.selectedDifficulty]);
		RelativeLayout layout = findViewById(R.id.main);
		if(Environment.selectedDifficulty == 0)
		{
			layout.setBackgroundColor(getResources().getColor(R.color.lightgrey1));
		}
		else if(Environment.selectedDifficulty == 1)
		{
			layout.setBackgroundColor(getResources().getColor(R.color.lightgrey2));
		}
		else if(Environment.selectedDifficulty == 2)
		{
			layout.setBackgroundColor(getResources().getColor(R.color.lightgrey3));
		}
	}
	
	private void setLanguageClick()
	{	
		// Sets the file prefix, the charset used to decode word files and the locale used to
		// upper-case words in createWordList. English uses the platform default charset, UTF-8 on
		// Android; the others use fixed single-byte encodings. An index outside 0 to 8 keeps the
		// previous settings but is still stored.
		if(Environment.selectedLanguage == 0)
		{
			filePrefix = "en";
			Environment.charset = Charset.defaultCharset();
			Environment.locale = Locale.ENGLISH;
		}
		else if(Environment.selectedLanguage == 1)
		{
			filePrefix = "pt";
			Environment.charset = Charset.forName ("ISO-8859-1");
			Environment.locale = new Locale("pt");
		}
		else if(Environment.selectedLanguage == 2)
		{
			filePrefix = "es";
			Environment.charset = Charset.forName ("ISO-8859-1");
			Environment.locale = new Locale("es");
		}
		else if(Environment.selectedLanguage == 3)
		{
			filePrefix = "fr";
			Environment.charset = Charset.forName ("ISO-8859-1");
			Environment.locale = Locale.FRENCH;
		}
		else if(Environment.selectedLanguage == 4)
		{
			filePrefix = "de";
			Environment.charset = Charset.forName ("ISO-8859-1");
			Environment.locale = Locale.GERMAN;
		}
		else if(Environment.selectedLanguage == 5)
		{
			filePrefix = "nl";
			Environment.charset = Charset.forName ("ISO-8859-1");
			Environment.locale = new Locale("nl");
		}
		else if(Environment.selectedLanguage == 6)
		{
			filePrefix = "it";
			Environment.charset = Charset.forName ("ISO-8859-1");
			Environment.locale = Locale.ITALIAN;
		}
		else if(Environment.selectedLanguage == 7)
		{
			filePrefix = "ru";
			Environment.charset = Charset.forName ("Windows-1251");
			Environment.locale = new Locale("ru");
		}
		else if(Environment.selectedLanguage == 8)
		{
			filePrefix = "tr";
			Environment.charset = Charset.forName ("ISO-8859-9");
			// Upper-casing under the Turkish locale maps dotted i to the dotted capital İ, as
			// Turkish spelling requires.
			Environment.locale = new Locale("tr");
		}
		// Stored under the LANG file's ID key, the same key initialize reads at launch.
		sharedPref = getSharedPreferences("LANG",MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putInt("ID", Environment.selectedLanguage);
		editor.apply();
	}
	
	@Override 
	public void onBackPressed() 
    {  
		// During a round Back asks before leaving. On the menu it toggles endPromoDialog when one
		// exists; otherwise it exits at once if a rate choice other than 0 is stored, and shows
		// the exit prompt when the stored choice is 0, the default.
		if(modeID != 0)
		{
			createGameExitDialog();
		}
		else if(endPromoDialog != null)
		{
			if(endPromoDialog.isShowing())
			{
				endPromoDialog.dismiss();
			}
			else
			{
				endPromoDialog.show();
			}
		}
		else
		{
			if(getRateChoise() != 0)
			{
				super.onBackPressed(); 
			}
			else
			{
				createAppExitDialog();
			}
		}
    }
	
	public void readWordFile(String filename)
	{			
		// Resets the list and count, then keeps each line whose length is 3 to rowCount - 2, with
		// Russian (index 7) also capped at 10. On normal, rowCount is 11, so words of 3 to 9
		// characters pass. rowCount has to be set first, which is why startGame calls a prepare
		// method before this.
		tempWords = new ArrayList<String>();
		lineCount = 0;
		BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open(filename), Environment.charset));
        } catch (IOException e) {
            // When the asset cannot be opened, the method returns with an empty list and lineCount
            // 0.
            return;
        }
        try {
            while(true) {
                String w = reader.readLine();                
				if(w == null)
				{
					break;
				}
                // The caps work out to 7 characters on easy, 9 on normal and 11 on hard, so the
                // Russian limit of 10 only changes the result on hard.
                if(w.length() <= Environment.rowCount - 2 && w.length() >= 3)
                {
                	if(Environment.selectedLanguage != 7 || w.length() <= 10)
                	{
                		tempWords.add(w);
	             		lineCount ++;
                	}
					                  
                }
            }           
            // A read error jumps to the empty catch and keeps whatever lines were gathered before
            // it.
            reader.close();
        } catch (IOException e) {}
	}
	
	public void createWordList()
	{
		// Draws random lines with replacement, upper-cases them in the language locale, and
		// appends each new one until wordCount words are held. Needs lineCount above 0 for
		// nextInt, and at least wordCount distinct upper-cased words in tempWords for the loop to
		// reach its break.
		Environment.wordList.clear();
		WSWord word;
		String tempWord;
		ArrayList<String> tempArray = new ArrayList<String>();
		do
		{
			tempWord = tempWords.get(random.nextInt(lineCount)).toUpperCase(Environment.locale);
			word = new WSWord(tempWord);
			// tempArray holds the strings already taken, so the duplicate test compares text,
			// including words that differ only in case before upper-casing.
			if(!tempArray.contains(tempWord))
			{
				if(Environment.wordList.add(word))
				{
					// The loop ends only after a successful add brings the list to wordCount.
					if(tempArray.add(tempWord) && Environment.wordList.size() >= Environment.wordCount)
					{
						break;
					}
				}
			}
		}
		while(true);
	}
	
	public void prepareEasyGame()
	{
		// Easy uses a 9x9 grid with 8 words; letters is reallocated for the new size each round.
		// Normal uses 11x11 with 12 and hard 13x13 with 16, matching the slots fillWordList fills.
		Environment.rowCount 	= 9;
		Environment.columnCount = 9;
		Environment.wordCount 	= 8;
		Environment.letters 	= new char[Environment.rowCount][Environment.columnCount];
	}
	
	public void prepareNormalGame()
	{
		Environment.rowCount 	= 11;
		Environment.columnCount = 11;
		Environment.wordCount 	= 12;
		Environment.letters 	= new char[Environment.rowCount][Environment.columnCount];
	}
	
	public void prepareDifficultGame()
	{
		Environment.rowCount 	= 13;
		Environment.columnCount = 13;
		Environment.wordCount 	= 16;
		Environment.letters 	= new char[Environment.rowCount][Environment.columnCount];
	}
	
	
	public void prepareGameView()
	{
		// Trims the width to a multiple of rowCount so each cell gets whole pixels: 1080 wide with
		// 11 rows gives 1080 - 1080 % 11 = 1080 - 2 = 1078, or 98 px per cell.
		Environment.viewSize = Environment.widthInPixels - Environment.widthInPixels%Environment.rowCount;
		// Edits the view's existing LayoutParams in place rather than passing new ones to
		// setLayoutParams.
		ViewGroup.LayoutParams gameViewParams = gameView.getLayoutParams();
		gameViewParams.width  = Environment.viewSize;
		gameViewParams.height = Environment.viewSize;
		gameView.initialize();
		do
		{	
			// Each attempt resets gridFilled to true and crossWordCount to 0, builds a fresh word
			// list and fills the grid; an attempt is kept only when afterwards gridFilled is still
			// true and crossWordCount is at least 2.
			Environment.gridFilled = true;
			Environment.crossWordCount = 0;
			createWordList();
			gameView.fillGrid();
			Log.i("crossWordCount",String.valueOf(Environment.crossWordCount));
			if(Environment.gridFilled && Environment.crossWordCount >= 2)
			{
				break;
			}
		}
		while(true);
		
	}
	
	public void startGame()
	{
		// Maps the category index to an asset file name, in the same order as the images in
		// initialize. An index outside 0 to 9 leaves the name empty, producing a name such as
		// "en_".
		String type = "";
		if(Environment.selectedType == 0)
			type = "all.txt";
		else if(Environment.selectedType == 1)
			type = "clothes.txt";
		else if(Environment.selectedType == 2)
			type = "sport.txt";
		else if(Environment.selectedType == 3)
			type = "food.txt";
		else if(Environment.selectedType == 4)
			type = "animal.txt";
		else if(Environment.selectedType == 5)
			type = "body.txt";
		else if(Environment.selectedType == 6)
			type = "country.txt";
		else if(Environment.selectedType == 7)
			type = "kitchen.txt";
		else if(Environment.selectedType == 8)
			type = "school.txt";
		else if(Environment.selectedType == 9)
			type = "transport.txt";
		filename = filePrefix + "_" + type;
		if(Environment.selectedDifficulty == 0)
		{
			// The prepare call must come before readWordFile, which filters by rowCount, and
			// before prepareGameView, which sizes cells from it.
			prepareEasyGame();
		}
		else if(Environment.selectedDifficulty == 1)
		{
			prepareNormalGame();
		}
		else if(Environment.selectedDifficulty == 2)
		{
			prepareDifficultGame();
		}
		// Counts every round start, including those from the end dialog's new-game button.
		setPlayCount();
		readWordFile(filename);
		prepareGameView();
		// Unstrikes the slots and zeroes the score before openGameView fills and shows them.
		clearGameView();	
		openGameView();
		// Requests a fresh interstitial for the end of this round.
		loadInterstitial();
	}
	
	
	// STYLE FOUND WORDS
	public void styleFoundWord() {
		// Each call adds one time bonus, then restyles every slot whose word is marked found;
		// slots already styled are unchanged, since the strike flag is OR-ed in.
		updateScore();
		// wordList entry i-1 belongs to slot i, the order fillWordList uses.
		for(int i=1; i<=Environment.wordCount; i++)
		{
			if(Environment.wordList.get(i-1).found)
			{
				if(i==1)
				{
					styleTextView(findText1);
				}
				else if(i==2)
				{
					styleTextView(findText2);
				}
				else if(i==3)
				{
					styleTextView(findText3);
				}
				else if(i==4)
				{
					styleTextView(findText4);
				}
				else if(i==5)
				{
					styleTextView(findText5);
				}
				else if(i==6)
				{
					styleTextView(findText6);
				}
				else if(i==7)
				{
					styleTextView(findText7);
				}
				else if(i==8)
				{
					styleTextView(findText8);
				}
				else if(i==9)
				{
					styleTextView(findText9);
				}
				else if(i==10)
				{
					styleTextView(findText10);
				}
				else if(i==11)
				{
					styleTextView(findText11);
				}
				else if(i==12)
				{
					styleTextView(findText12);
				}
				else if(i==13)
				{
					styleTextView(findText13);
				}
				else if(i==14)
				{
					styleTextView(findText14);
				}
				else if(i==15)
				{
					styleTextView(findText15);
				}
				else if(i==16)
				{
					styleTextView(findText16);
				}
			}
		}
	}
	
	private void styleTextView(TextView _text)
	{
		// Adds strike-through without clearing the other paint flags, and greys the text.
		_text.setPaintFlags(_text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		_text.setTextColor(getResources().getColor(R.color.grey));
	}
	
	public void clearGameView()
	{
		// Resets each slot's style only; their texts are replaced later by fillWordList.
		clearTextView(findText1);
		clearTextView(findText2);
		clearTextView(findText3);
		clearTextView(findText4);
		clearTextView(findText5);
		clearTextView(findText6);
		clearTextView(findText7);
		clearTextView(findText8);
		clearTextView(findText9);
		clearTextView(findText10);
		clearTextView(findText11);
		clearTextView(findText12);
		clearTextView(findText13);
		clearTextView(findText14);
		clearTextView(findText15);
		clearTextView(findText16);
		scoreText.setText("0");
		wordText.setText("");
		timeText.setText("0:00");
		// The score shared through Environment restarts at 0 for each round.
		Environment.gameScore = 0;
	}
	
	private void clearTextView(TextView _text)
	{
		// Reuses findText16's current typeface with the NORMAL style, then removes only the
		// strike-through flag.
		_text.setTypeface(findText16.getTypeface(),Typeface.NORMAL);
		_text.setTextColor(getResources().getColor(R.color.darkgrey));
		_text.setPaintFlags(_text.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	}
	
	@SuppressLint("InflateParams")
	public void createEndGameDialog()
	{
		// Built once and reused for every round: score and record texts above new-game and menu
		// buttons, stacked in the inflated endgame_dialog layout. The buttons are two thirds of
		// screen width and a tenth of height, e.g. 720x192 on a 1080x1920 screen.
		int sH = Environment.heightInPixels;
		int ETextSize = sH/24;
		int BTextSize = sH/24;
		int BW = Environment.widthInPixels*2/3;
		int BH = sH/10;
		int BMt = sH/40;
		endGameDialog = new Dialog(this);
		endGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewGroup layout = (ViewGroup)getLayoutInflater().inflate(R.layout.endgame_dialog, null);
		dialogScoreText = new TextView(this);
		dialogScoreText.setId(201);
		dialogScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ETextSize);
		dialogScoreText.setTextColor(getResources().getColor(R.color.darkgrey));
		dialogScoreText.setTypeface(Environment.tf);
		dialogScoreText.setGravity(Gravity.CENTER);
		dialogRecordText = new TextView(this);
		dialogRecordText.setId(202);
		dialogRecordText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ETextSize);
		dialogRecordText.setTextColor(getResources().getColor(R.color.darkgrey));
		dialogRecordText.setTypeface(Environment.tf);
		dialogRecordText.setGravity(Gravity.CENTER);
		dialogNewGameButton = new Button(this);
		dialogNewGameButton.setId(203);
		dialogNewGameButton.setText(R.string.new_game);
		dialogNewGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,BTextSize);
		dialogNewGameButton.setTypeface(Environment.tf);
		dialogNewGameButton.setTextColor(getResources().getColor(R.color.white));
		dialogNewGameButton.setPadding(0,0,0,0);
		dialogNewGameButton.setMinHeight(0);
		dialogNewGameButton.setMinWidth(0);
		// Starts with the category 0 background; setTypeClick keeps it matching the start button
		// afterwards.
		dialogNewGameButton.setBackgroundResource(R.drawable.button10_normal);
		dialogNewGameButton.setOnClickListener(new NewGameClickListener());
		dialogMenuButton = new Button(this);
		dialogMenuButton.setId(204);
		dialogMenuButton.setText(R.string.menu);
		dialogMenuButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,BTextSize);
		dialogMenuButton.setTypeface(Environment.tf);
		dialogMenuButton.setTextColor(getResources().getColor(R.color.white));
		dialogMenuButton.setPadding(0,0,0,0);
		dialogMenuButton.setMinHeight(0);
		dialogMenuButton.setMinWidth(0);
		dialogMenuButton.setBackgroundResource(R.drawable.button2_normal);
		dialogMenuButton.setOnClickListener(new MenuClickListener());
		LayoutParams dialogScoreParams = new LayoutParams(BW, LayoutParams.WRAP_CONTENT);
		dialogScoreParams.setMargins(0, BMt, 0, BMt);
		dialogScoreParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		dialogScoreParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		LayoutParams dialogRecordParams = new LayoutParams(BW, LayoutParams.WRAP_CONTENT);
		dialogRecordParams.setMargins(0, 0, 0, BMt);
		dialogRecordParams.addRule(RelativeLayout.BELOW, dialogScoreText.getId());
		dialogRecordParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		LayoutParams dialogNewGameParams = new LayoutParams(BW, BH);
		dialogNewGameParams.setMargins(0, 0, 0, 0);
		dialogNewGameParams.addRule(RelativeLayout.BELOW, dialogRecordText.getId());
		dialogNewGameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);	
		LayoutParams dialogMenuParams = new LayoutParams(BW, BH);
		dialogMenuParams.setMargins(0, 0, 0, 0);
		dialogMenuParams.addRule(RelativeLayout.BELOW, dialogNewGameButton.getId());
		dialogMenuParams.addRule(RelativeLayout.CENTER_HORIZONTAL);	
		dialogScoreText.setLayoutParams(dialogScoreParams);
		dialogRecordText.setLayoutParams(dialogRecordParams);
		dialogNewGameButton.setLayoutParams(dialogNewGameParams);
		dialogMenuButton.setLayoutParams(dialogMenuParams);
		layout.addView(dialogScoreText);
		layout.addView(dialogRecordText);
		layout.addView(dialogNewGameButton);
		layout.addView(dialogMenuButton);
		endGameDialog.setContentView(layout);
	    // Not cancelable, so Back or a touch outside does not dismiss it; the player must choose
	    // new game or menu.
	    endGameDialog.setCancelable(false);
	}
	
	public void showEndGameDialog()
	{
		// Stops the clock so the shown time freezes, then saves the best score before the last
		// one. The record line reads the best score after the write, so a new record shows the
		// score just set.
		handler.removeCallbacks(gameTimer);
		setHighestScore(Environment.gameScore);
		setLastScore(Environment.gameScore);
		dialogScoreText.setText(getResources().getString(R.string.score) + ": " + Environment.gameScore);
		dialogRecordText.setText(getResources().getString(R.string.record) + ": " + getHighestScore());
		endGameDialog.show();
		// The interstitial appears over the dialog only if one has finished loading, and another
		// is requested straight after.
		displayInterstitial();
		loadInterstitial();
	}
	
	class NewGameClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Dismisses the dialog, then starts a new round with the same settings; invalidate
			// asks the grid view to redraw with the new letters.
			endGameDialog.dismiss();
			startGame();
			gameView.invalidate();
		}
	}
	
	class MenuClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Returns to the menu without starting a round; the score has already been saved by
			// showEndGameDialog.
			endGameDialog.dismiss();
			openMenuView();
		}
	}
	
	public void createGameExitDialog()
    {  
        // Yes runs QuitGameClickListener; No only closes the prompt, and the round, with its
        // clock, keeps going underneath.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.game_quit_title)
        .setPositiveButton(R.string.yes, new QuitGameClickListener())
        .setNegativeButton(R.string.no, null);
        builder.create().show();
    }
	
	class QuitGameClickListener implements DialogInterface.OnClickListener
    {
  	   @Override
  	   public void onClick(DialogInterface dialog, int id)
  	   {
  		   	// Leaves the round without saving a score, showing an ad if one is loaded and
  		   	// requesting the next.
  		   	displayInterstitial();
			loadInterstitial();
  		   	openMenuView();
  	   }
    }
	
	public void createAppExitDialog()
	{  
        // No stores 1 and finishes the activity, yes stores 2 and opens the store page without
        // finishing, and later stores 0 and finishes, so the prompt appears again on the next Back
        // from the menu.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_quit_title)
        .setNegativeButton(R.string.no, new AppExitNoClickListener())
        .setPositiveButton(R.string.yes, new RateClickListener())
        .setNeutralButton(R.string.later, new LaterClickListener());
        builder.create().show();
	}
	
	class AppExitNoClickListener implements DialogInterface.OnClickListener
    {
  	   @Override
  	   public void onClick(DialogInterface dialog, int id)
  	   {
  		   	// Any nonzero choice makes onBackPressed skip the prompt from then on.
  		   	setRateChoise(1);
  		   	finish();
  	   }
    }
	
	class RateClickListener implements DialogInterface.OnClickListener
    {
  	   @Override
  	   public void onClick(DialogInterface dialog, int id)
  	   {
  		   	setRateChoise(2);
  		   	goToApp();
  	   }
    }
	
	class LaterClickListener implements DialogInterface.OnClickListener
    {
  	   @Override
  	   public void onClick(DialogInterface dialog, int id)
  	   {
  		   	setRateChoise(0);
  		   	finish();
  	   }
    }
	
	public int getRateChoise()
	{
		// Defaults to 0 when no choice is stored, the value that makes onBackPressed show the exit
		// prompt.
		sharedPref = getSharedPreferences("SCORE",MODE_PRIVATE);
		return sharedPref.getInt("RATE_TYPE",0);
	}
	
	public void setRateChoise(int id)
	{
		sharedPref = getSharedPreferences("SCORE",MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putInt("RATE_TYPE", id);
		editor.apply();
	}
	
	public int getPlayCount()
	{
		// Counts round starts in the SCORE file, defaulting to 0.
		sharedPref = getSharedPreferences("SCORE",MODE_PRIVATE);
		return sharedPref.getInt("PLAY_COUNT",0);
	}
	
	public void setPlayCount()
	{
		sharedPref = getSharedPreferences("SCORE",MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		// Read, add one, write back; the first call stores 1.
		editor.putInt("PLAY_COUNT", getPlayCount() + 1);
		editor.apply();
	}
	
	public int getAdChoice()
	{
		// Kept in a separate CHOICE file with NO_COUNT; resetDialogChoices sets both back to 0.
		sharedPref = getSharedPreferences("CHOICE",MODE_PRIVATE);
		return sharedPref.getInt("CHOICE_TYPE",0);
	}
	
	public void setAdChoice(int type)
	{
		sharedPref = getSharedPreferences("CHOICE",MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putInt("CHOICE_TYPE", type);
		editor.apply();
	}
	
	public int getNoCount()
	{
		// Defaults to 0 and grows by one per setNoCount call.
		sharedPref = getSharedPreferences("CHOICE",MODE_PRIVATE);
		return sharedPref.getInt("NO_COUNT",0);
	}
	
	public void setNoCount()
	{
		sharedPref = getSharedPreferences("CHOICE",MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putInt("NO_COUNT", getNoCount() + 1);
		editor.apply();
	}
	
	public void resetDialogChoices()
	{
		// Zeroes both CHOICE keys in one edit.
		sharedPref = getSharedPreferences("CHOICE",MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putInt("CHOICE_TYPE", 0);
		editor.putInt("NO_COUNT", 0);
		editor.apply();
	}
	
	public int getPromoteCode()
	{
		// Stored in the SCORE file under CODE, defaulting to 0.
		sharedPref = getSharedPreferences("SCORE",MODE_PRIVATE);
		return sharedPref.getInt("CODE",0);
	}
	
	public void setPromoteCode(int code)
	{
		sharedPref = getSharedPreferences("SCORE",MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putInt("CODE", code);
		editor.apply();
	}
	
	
	class NoThanksClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Counts the refusal in the CHOICE file, then closes the activity.
			setNoCount();
			finish();
		}
	}

	
}
