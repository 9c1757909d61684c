package fiona.appsganesh.chaturthi.artiandsongs;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dralelio.new_adspage.AdsMainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Main player screen. It plays the tracks in songs one after another, runs a wallpaper slideshow,
 * and animates the bells, conch, lamp and flower showers. Some buttons show an interstitial first
 * and run their own action when it closes.
 */
public class MainActivity extends ActionBarActivity implements OnCompletionListener,
		OnSeekBarChangeListener {

	/**
	 * Kept from showNotification so cancelNotification can remove the same notification without
	 * looking the service up again.
	 */
	private NotificationManager notificationManager;
	/**
	 * Posting and cancelling both use this id, so a repeated showNotification replaces the ongoing
	 * notification instead of adding a second one.
	 */
	private static final int NOTIFICATION_ID = 1;

	/**
	 * btnMini and btnStop stay hidden until the first track loads and are hidden again by Stop;
	 * isStarted records which of the two states they are in.
	 */
	private Button btnPlay, btnNext, btnMini, btnStop, btnPrev, btnFlameIcon, btnLampIcon, btnBell;

	/**
	 * tvInterval shows the slideshow interval in seconds, or "||" once the slideshow has been
	 * paused from it.
	 */
	private TextView tvSongTitle, tvCurrentTime, tvTotalTime, tvInterval;

	/**
	 * The width and height of rlFlowers, read in startFlowerShower, bound the end points of every
	 * flower's path.
	 */
	private RelativeLayout rlFlowers;

	/**
	 * flowerAnims and flowers hold 51 entries, indices 0..50, and startFlowerShower and
	 * stopFlowerShower loop over all of them.
	 */
	private Animation[] flowerAnims = new Animation[51];

	private Button[] flowers = new Button[51];

	/**
	 * Pixel sizes from resources, subtracted from the size of rlFlowers so that a flower ending at
	 * the far edge still fits inside it.
	 */
	private float flowerWidth, flowerHeight;

	private Button btnShankh, btnSmallBell1, btnSmallBell2, btnFlower;

	/**
	 * Its dismiss listener, set in onCreate, reads fbads to decide which action the closed ad was
	 * holding back.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * shankhAnim and flowerAnim come from the same animation resource but are loaded separately,
	 * so each of the two buttons runs its own instance.
	 */
	private Animation shankhAnim, smallBellAnim1, smallBellAnim2, flowerAnim;

	/**
	 * The large bell, shown and shaken only while isBellOn is true.
	 */
	private ImageView ivBell;

	private Animation rotateAnim;

	/**
	 * Created in showIcons and used for the one delayed slide-in of the four side icons.
	 */
	private Handler iconHandler;

	private Animation smallBellSlide1, smallBellSlide2;

	/**
	 * The layout that MyAnimation moves while the lamp is on; clearAnimation on it ends that
	 * motion when the lamp goes off.
	 */
	private LinearLayout llLampFlame;

	/**
	 * Rebuilt on every switch-on, so each lamp session starts with a fresh animation object.
	 */
	private MyAnimation myAnim;

	private Button btnLamp, btnFlame;

	/**
	 * wallpapers holds 15 images. wallpaperUpdate wraps at 15, so that bound must follow the array
	 * length.
	 */
	private int[] wallpapers = { R.drawable.wall01, R.drawable.wall02, R.drawable.wall03,
			R.drawable.wall04, R.drawable.wall05, R.drawable.wall06, R.drawable.wall07,
			R.drawable.wall08, R.drawable.wall09, R.drawable.wall10, R.drawable.wall11,
			R.drawable.wall12, R.drawable.wall13, R.drawable.wall14, R.drawable.wall15 };// 15
	/**
	 * intervalStep tracks the interval step of tvInterval. It starts at 3 to match the initial
	 * slideInterval of 5000 ms, so the first tap moves to step 4 (10 s).
	 */
	private int intervalStep = 3;

	/**
	 * Index into songs and songTitles, 0..18. Stop sets it back to 0, and Prev, Next and
	 * onCompletion move it with wrap-around at both ends.
	 */
	private int currentSongIndex = 0;

	/**
	 * Tapping it opens the dialog built in showWallpaperDialog.
	 */
	private ImageView ivWallpaper;

	/**
	 * True from the tap that calls startFlowerShower until the tap that calls stopFlowerShower.
	 */
	private boolean isFlowerOn = false;
	/**
	 * flowerCount counts the flower animations startFlowerShower has started, and flowerImage is
	 * the flower image index, 0..5. flameFrame is the flame frame index, 0..6. wallpaperIndex is
	 * the index of the wallpaper on screen, 0..14, which applyWallpaper also reads.
	 */
	private int flowerCount, flowerImage = 0, flameFrame, wallpaperIndex = 0;

	/**
	 * Each is created once in onCreate and released in onDestroy. The two small bells play the
	 * same sound on separate players, so both can ring at the same time.
	 */
	private MediaPlayer mpSmallBell1, mpBell, mpSmallBell2, mpConch;

	/**
	 * isBellOn, isLampOn and isFlowerOn decide whether the next tap switches an effect off or on.
	 * isStarted decides whether Play must first load track 0 and whether btnMini and btnStop still
	 * need to appear.
	 */
	private boolean isBellOn = false, isC = false, isLampOn = false, isPlaying = false,
			isStarted = false;

	/**
	 * The one player for all tracks. playSong reuses it through reset, and onCreate registers this
	 * activity for its completion, so a finished track moves on to the next.
	 */
	private MediaPlayer mp;

	/**
	 * Converts between milliseconds, timer text and seek-bar progress for updateTimeTask and
	 * onStopTrackingTouch.
	 */
	private Utils utils;

	/**
	 * btnAnimOut plays when btnMini and btnStop appear, and btnAnimIn plays when Stop hides them.
	 */
	private Animation btnAnimOut, btnAnimIn;

	/**
	 * Seven frames; the "< 7" and "== 7" tests in both flame runnables have to change with this
	 * length.
	 */
	private int[] flameFrames = { R.drawable.f01, R.drawable.f02, R.drawable.f03, R.drawable.f04,
			R.drawable.f05, R.drawable.f06, R.drawable.f07 };// 7
	/**
	 * Separate handlers let the lamp flame and the icon flame be stopped one at a time, since
	 * removeCallbacksAndMessages(null) on one leaves the other's posts alone.
	 */
	private Handler flameHandler = new Handler(), flameIconHandler = new Handler();

	/**
	 * flameUpdate and flameIconUpdate share flameFrame, so when both run they advance it together.
	 * flameFrame stays within 0..6, matching the 7 frames in flameFrames, and each runnable reposts
	 * itself every 100 ms until it is removed from its handler.
	 */
	private Runnable flameUpdate = new Runnable() {
		public void run() {
			if (flameFrame < 7) {
				flameFrame++;
				if (flameFrame == 7)
					flameFrame = 0;
				// One frame every 100 ms is ten frames a second, so the seven frames make one full
				// flicker every 700 ms.
				btnFlame.setBackgroundResource(flameFrames[flameFrame]);
			}
			flameHandler.postDelayed(flameUpdate, 100);
		}
	};

	private Runnable flameIconUpdate = new Runnable() {
		public void run() {
			if (flameFrame < 7) {
				flameFrame++;
				if (flameFrame == 7)
					flameFrame = 0;
				// Same cycle on the small flame icon, which is shown while the lamp is off.
				btnFlameIcon.setBackgroundResource(flameFrames[flameFrame]);
			}
			flameIconHandler.postDelayed(flameIconUpdate, 100);
		}
	};

	/**
	 * Filled by applyWallpaper with the display size in pixels and used for the scaled bitmap;
	 * both stay 0 until the first call.
	 */
	private int displayHeight = 0;

	/**
	 * Every 100 ms this refreshes the title, the times and the 0..100 progress from mp, then
	 * reposts itself. It needs a prepared mp, so only updateProgressBar posts it, after playSong.
	 */
	private Runnable updateTimeTask = new Runnable() {
		public void run() {
			// Reading the title on every tick lets it follow Prev, Next and automatic advances
			// within 100 ms.
			tvSongTitle.setText(songTitles[currentSongIndex]);
			long totalDuration = mp.getDuration();
			long currentDuration = mp.getCurrentPosition();
			tvTotalTime.setText(utils.milliSecondsToTimer(totalDuration));
			tvCurrentTime.setText(utils.milliSecondsToTimer(currentDuration));
			int progress = utils.getProgressPercentage(currentDuration, totalDuration);
			songProgressBar.setProgress(progress);
			// Posting this same object keeps one runnable in the queue.
			// removeCallbacks(updateTimeTask) in Stop, the seek-bar handlers, quit and onDestroy
			// is what ends the loop.
			progressHandler.postDelayed(this, 100);
		}
	};

	private int displayWidth = 0;

	/**
	 * Its range is set to 0..100 in playSong, which is the scale updateTimeTask and
	 * onStopTrackingTouch both use.
	 */
	private SeekBar songProgressBar;

	/**
	 * Carries only updateTimeTask, so clearing all its messages in Stop, quit and onDestroy
	 * affects nothing else.
	 */
	private Handler progressHandler = new Handler();

	/**
	 * songs and songTitles are parallel, with 19 entries each, and currentSongIndex indexes both.
	 * An entry added to one must go at the same place in the other.
	 */
	private int[] songs = { R.raw.a_jai_ganesh_deva, R.raw.b_sukh_harta_dukh_harta,
			R.raw.c_gajanan_shree_ganraya, R.raw.d_gan_nayaka_shubhnayaka,
			R.raw.e_jhul_jhul_vahe, R.raw.f_ganesh_maala_mantra, R.raw.g_ganpati_chalisa,
			R.raw.h_108_namavali, R.raw.i_jay_ganapati_vandana,
			R.raw.j_vakratund_mahakay, R.raw.k_jai_ganpati_gajanan,
			R.raw.l_gaaiye_ganapti_jagvandan, R.raw.m_brahma_murari, R.raw.n_vighneshwaray,
			R.raw.o_jay_dev_jay_dev, R.raw.p_ganpati_bappa_morya, R.raw.q_dekho_re_dekho,
			R.raw.r_bhakton_ki_toli, R.raw.s_roop_tumhara_bada_vishala };// 19

	/**
	 * Besides serving as the label, each title becomes the file name in setRingtone and
	 * setAlarmTone, so renaming an entry renames the saved file.
	 */
	private String[] songTitles = { "Jai Ganesh Jai Ganesh (Aarti)",
			"Sukh Harta Dukh Harta (Aarti)", "Gajanan Shree Ganraya (Aarti)",
			"Gan Nayaka Shubhnayaka (Aarti)", "Jhul Jhul Vahe (Aarti)",
			"Ganesh Maala Mantra", "Ganpati Chalisa", "Ganesh 108 Namavali",
			"Jay Ganapati Vandana", "Vakratund Mahakay", "Jai Ganpati Gajanan",
			"Gaaiye Ganapti Jagvandan", "Brahma Murari", "Vighneshwaray",
			"Jay Dev Jay Dev", "Ganpati Bappa Morya", "Dekho Re Dekho",
			"Bhakton Ki Toli", "Roop Tumhara Bada Vishala" };// 19

	private Handler wallpaperHandler = new Handler();

	/**
	 * wallpaperIndex wraps to 0 when it reaches 15, so after wallpapers[0], which onCreate sets,
	 * the order runs 1..14, 0, 1 and on. slideInterval is read each time the runnable reposts
	 * itself.
	 */
	private Runnable wallpaperUpdate = new Runnable() {
		public void run() {
			if (wallpaperIndex < 15) {
				wallpaperIndex++;
				if (wallpaperIndex == 15)
					wallpaperIndex = 0;
				// Example: with wallpaperIndex at 14, the increment gives 15, which wraps to 0, so
				// wall01 follows wall15.
				ivWallpaper.setBackgroundResource(wallpapers[wallpaperIndex]);
			}
			// Because the delay is read only when reposting, a changed slideInterval would wait
			// for the pending post; the tvInterval listener restarts the chain so the new value
			// applies at once.
			wallpaperHandler.postDelayed(wallpaperUpdate, slideInterval);
		}
	};

	/**
	 * slideInterval belongs to this instance, like intervalStep and tvInterval's label, so each
	 * start begins at 5000 ms.
	 */
	private long slideInterval = 5000;

	/**
	 * Read once in onCreate, only to choose the layout.
	 */
	private Configuration config;

	/**
	 * dialog and backDialog are kept as fields so the button listeners inside each can dismiss the
	 * dialog they belong to.
	 */
	private Dialog dialog;

	private Dialog backDialog;

	/**
	 * path and fileName are set in the first try of setRingtone or setAlarmTone and read in the
	 * second, where the file is written.
	 */
	private String path;

	private String fileName;

	/**
	 * A 320x50 banner placed in the llAds layout when isActive_adMob is true.
	 */
	private AdView adView;

	/**
	 * Set by a tap before it may show interstitialAd: 1 for Next, 2 for the lamp toggle, 3 for the
	 * flower toggle. The dismiss listener replays the matching action.
	 */
	int fbads;

	/**
	 * Set by a tap before it may show mInterstitialAd: 1 for the conch, 2 for the bell toggle, 3
	 * for leaving through AdsMainActivity. The close listener reads it.
	 */
	int admobads;

	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;// admob

	/**
	 * Loads a fresh ad into mInterstitialAd. onCreate calls it once and the close listener calls
	 * it again, because a shown interstitial has to be loaded anew before isLoaded can be true
	 * again.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * The whole setup runs inside one try, so an exception at any step ends setup there without a
	 * message; later steps depend on views found above them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			config = getResources().getConfiguration();

			// Layouts are chosen by smallest width: under 360 dp, 360–479, 480–599, 600–719, and
			// 720 and up.
			if (config.smallestScreenWidthDp < 360) {
				setContentView(R.layout.activity_main);
			} else if (config.smallestScreenWidthDp >= 360
					&& config.smallestScreenWidthDp < 480) {
				setContentView(R.layout.activity_b1);
			} else if (config.smallestScreenWidthDp >= 480
					&& config.smallestScreenWidthDp < 600) {
				setContentView(R.layout.amp_c);
			} else if (config.smallestScreenWidthDp >= 600
					&& config.smallestScreenWidthDp < 720) {
				setContentView(R.layout.amp_d);
			} else if (config.smallestScreenWidthDp >= 720) {
				setContentView(R.layout.amp_e);
			}

			// This instance is replaced below when isActive_adMob is true, and only the
			// replacement gets the dismiss listener.
			interstitialAd = new InterstitialAd(this,
					FionaApp_Const.FB_INTRESTITIAL_AD_PUB_ID);
			// Created whatever isActive_adMob holds, so the Conch, Bell and Back handlers can call
			// isLoaded on it at any time.
			mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this); // admob
			try {
				SharedPreferences prefs = getSharedPreferences("localadsprefs",
						MODE_PRIVATE);
				// The "localadsloaded" value decides whether AdsMainActivity opens over this
				// screen. "yes", in any letter case, is used up by writing "no" back and the
				// screen stays; any other value or a missing key opens AdsMainActivity.
				String performedStr = prefs.getString("localadsloaded", "no");
				if (performedStr.equalsIgnoreCase("yes")) {
					Editor editor = prefs.edit();
					editor.putString("localadsloaded", "no");
					// commit writes synchronously, so the reset flag is stored before setup goes
					// on.
					editor.commit();
				} else {
					Intent i = new Intent(this, AdsMainActivity.class);
					// With CLEAR_TOP, an AdsMainActivity already in the task is brought forward
					// and the activities above it are finished.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Passing 0 for both animations asks for no transition.
					overridePendingTransition(0, 0);
					startActivity(i);
				}
			} catch (Exception ex) {
				Log.e("Not data shared", ex.toString());
				// A failure reading the preferences takes the same path as a missing flag and
				// opens AdsMainActivity.
				Intent i = new Intent(this, AdsMainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				overridePendingTransition(0, 0);
				startActivity(i);
			}
			// The banner and the dismiss listener of interstitialAd are set up only here. Without
			// this branch interstitialAd is never loaded, so Next, Lamp and Flower act at once.
			if (FionaApp_Const.isActive_adMob) {
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.llAds);
				adView = new AdView(this, FionaApp_Const.FB_BANNER_AD_PUB_ID,
						AdSize.BANNER_320_50);
				relativeLayout.addView(adView);
				adView.loadAd();
				interstitialAd = new InterstitialAd(this,
						FionaApp_Const.FB_INTRESTITIAL_AD_PUB_ID);
				try {
					interstitialAd.setAdListener(new InterstitialAdListener() {

						@Override
						public void onInterstitialDisplayed(Ad ad) {
						}

						@Override
						public void onInterstitialDismissed(Ad ad) {
							// Replays Next. Example: at index 18 the else branch plays track 0 and
							// sets the index to 0; at index 4 it plays track 5 and sets the index
							// to 5.
							if (fbads == 1) {
								try {
									if (currentSongIndex < (songs.length - 1)) {
										playSong(currentSongIndex + 1);
										currentSongIndex++;
									} else {
										playSong(0);
										currentSongIndex = 0;
									}
									isPlaying = true;
									if (!isStarted) {
										btnMini.setVisibility(View.VISIBLE);
										btnStop.setVisibility(View.VISIBLE);
										btnMini.startAnimation(btnAnimOut);
										btnStop.startAnimation(btnAnimOut);
										isStarted = true;
									}
								} catch (Exception e) {
								}
								// Loads the next ad so that a later tap can show one again.
								interstitialAd.loadAd();
							}
							// Repeats the lamp toggle of btnLampIcon's listener step for step; a
							// change to one copy must be made in the other.
							if (fbads == 2) {
								try {
									if (isLampOn) {
										llLampFlame.clearAnimation();
										flameHandler.removeCallbacks(flameUpdate);
										flameHandler.removeCallbacksAndMessages(null);
										btnLamp.setVisibility(View.INVISIBLE);
										btnFlame.setVisibility(View.INVISIBLE);
										btnLampIcon.setBackgroundResource(R.drawable.img_lamp);
										btnFlameIcon.setVisibility(View.VISIBLE);
										flameIconHandler.removeCallbacks(flameIconUpdate);
										flameIconHandler.postDelayed(flameIconUpdate, 100);
										isLampOn = false;
										return;
									} else {
										btnLampIcon.setBackgroundResource(R.drawable.img_lamp2);
										btnFlameIcon.setVisibility(View.INVISIBLE);
										flameIconHandler.removeCallbacks(flameIconUpdate);
										flameIconHandler.removeCallbacksAndMessages(null);
										myAnim = new MyAnimation(llLampFlame, 200f);
										myAnim.setAnimationListener(new AnimationListener() {
											public void onAnimationEnd(Animation paramAnimation) {
											}

											public void onAnimationRepeat(Animation paramAnimation) {
											}

											public void onAnimationStart(Animation paramAnimation) {
											}
										});
										myAnim.setDuration(6000);
										myAnim.setStartOffset(-10);
										myAnim.setFillAfter(true);
										myAnim.setFillEnabled(true);
										myAnim.setRepeatCount(Animation.INFINITE);
										myAnim.setRepeatMode(Animation.INFINITE);
										myAnim.setInterpolator(new LinearInterpolator());
										btnLamp.setVisibility(View.VISIBLE);
										btnFlame.setVisibility(View.VISIBLE);
										llLampFlame.setAnimation(myAnim);
										llLampFlame.startAnimation(myAnim);
										flameHandler.removeCallbacks(flameUpdate);
										flameHandler.postDelayed(flameUpdate, 100);
										isLampOn = true;
									}
								} catch (Exception e) {
								}
								interstitialAd.loadAd();
							}
							// Repeats btnFlower's own toggle, including the flowerImage advance,
							// and has to be kept in step with it.
							if (fbads == 3) {
								try {
									if (isFlowerOn) {
										isFlowerOn = false;
										stopFlowerShower();
										return;
									} else {
										btnFlower.startAnimation(flowerAnim);
										isFlowerOn = true;
										startFlowerShower();
										flowerImage++;
										if (flowerImage == 6)
											flowerImage = 0;
									}
								} catch (Exception e) {
								}
								interstitialAd.loadAd();
							}

							interstitialAd.loadAd();
						}

						@Override
						public void onError(Ad ad, AdError adError) {
						}

						@Override
						public void onAdLoaded(Ad ad) {
						}

						@Override
						public void onAdClicked(Ad ad) {
						}

						@Override
						public void onLoggingImpression(Ad ad) {
						}
					});
					// First load. Until it completes, isAdLoaded is false and each button acts at
					// once.
					interstitialAd.loadAd();
				} catch (Exception ex) {
				}
			}
			if (FionaApp_Const.isActive_adMob) {
				// The ad unit id comes from the admob_interstitial string resource.
				mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdClosed() {
						// Replays the conch, its animation and sound, as the direct path in
						// btnShankh's listener does.
						if (admobads == 1) {
							try {
								btnShankh.startAnimation(shankhAnim);
								mpConch.start();
							} catch (Exception ex) {
							}
							requestNewInterstitial();
						}
						// Mirrors the bell toggle in btnBell's listener; a change to one copy must
						// be made in the other.
						if (admobads == 2) {
							try {
								if (isBellOn) {
									ivBell.clearAnimation();
									ivBell.setVisibility(View.INVISIBLE);
									if (mpBell.isPlaying() && mpBell != null) {
										mpBell.pause();
									}
									btnBell.setBackgroundResource(R.drawable.img_s_bell);
									isBellOn = false;
									return;
								} else {
									ivBell.setVisibility(View.VISIBLE);
									ivBell.startAnimation(AnimationUtils.loadAnimation(
											MainActivity.this, R.anim.shaking_bell));
									mpBell.start();
									btnBell.setBackgroundResource(R.drawable.img_s_bell_p);
									isBellOn = true;
								}
							} catch (Exception e) {
							}
							requestNewInterstitial();
						}
						// Back was pressed, so once the ad closes, AdsMainActivity opens just as
						// onBackPressed does when there is no ad.
						if (admobads == 3) {
							Intent i = new Intent(getApplicationContext(),
									AdsMainActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							overridePendingTransition(0, 0);
							startActivity(i);
							requestNewInterstitial();
						}

						requestNewInterstitial();
					}
				});

				// Initial load, ready for the first tap.
				requestNewInterstitial();

			}

			btnPlay = (Button) findViewById(R.id.btnPlay);
			btnFlameIcon = (Button) findViewById(R.id.flame_icon);
			btnLampIcon = (Button) findViewById(R.id.lamp_icon);
			btnBell = (Button) findViewById(R.id.btnBell);
			btnMini = (Button) findViewById(R.id.btnMini);
			btnStop = (Button) findViewById(R.id.btnStop);
			btnPrev = (Button) findViewById(R.id.btnPrev);
			btnNext = (Button) findViewById(R.id.btnNxt);
			songProgressBar = (SeekBar) findViewById(R.id.spb);
			tvSongTitle = (TextView) findViewById(R.id.tvST);
			tvCurrentTime = (TextView) findViewById(R.id.tvCT);
			tvTotalTime = (TextView) findViewById(R.id.tvTT);
			tvInterval = (TextView) findViewById(R.id.tv_is);

			Resources resources = this.getResources();

			rlFlowers = (RelativeLayout) findViewById(R.id.rlFlImg);

			btnFlower = (Button) findViewById(R.id.flowericon);

			// getDimension returns the size already converted to pixels for this screen's density.
			flowerWidth = resources.getDimension(R.dimen.flower_width);
			flowerHeight = resources.getDimension(R.dimen.flower_height);

			btnShankh = (Button) findViewById(R.id.shankhicon);
			btnSmallBell1 = (Button) findViewById(R.id.bellicon);
			btnSmallBell2 = (Button) findViewById(R.id.bellicon1);
			ivBell = (ImageView) findViewById(R.id.ivBell);
			llLampFlame = (LinearLayout) findViewById(R.id.ll_lampflame);
			btnLamp = (Button) findViewById(R.id.lamp);
			btnFlame = (Button) findViewById(R.id.flame);
			ivWallpaper = (ImageView) findViewById(R.id.ivWallMP);
			// The first wallpaper is set here. wallpaperUpdate increments before showing, so the
			// slideshow continues from index 1.
			ivWallpaper.setBackgroundResource(wallpapers[0]);

			// bindFlowers must run before any startFlowerShower call, because startFlowerShower
			// dereferences every entry of flowers.
			bindFlowers();

			// MediaPlayer.create returns an already prepared player, so the taps below can call
			// start with no prepare step.
			mpConch = MediaPlayer.create(this, R.raw.conch_sound);
			mpSmallBell1 = MediaPlayer.create(this, R.raw.bell);
			mpSmallBell2 = MediaPlayer.create(this, R.raw.bell);
			mpBell = MediaPlayer.create(this, R.raw.bell_ring);

			// Schedules the side icons to slide in 2 s after setup.
			showIcons();
			// showNotification posts the notification, and cancelNotification in onDestroy and quit
			// cancels it.
			showNotification();

			rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);

			// mp stays unprepared until the first playSong. Play, prev, next and the completion
			// listener all reach tracks through playSong.
			mp = new MediaPlayer();
			utils = new Utils();
			songProgressBar.setOnSeekBarChangeListener(this);
			// This activity's onCompletion moves playback to the next track and wraps at the end.
			mp.setOnCompletionListener(this);
			btnAnimOut = AnimationUtils.loadAnimation(this, R.anim.btn_anim_out);
			btnAnimIn = AnimationUtils.loadAnimation(this, R.anim.btn_anim_in);

			// Tapping the wallpaper opens the dialog for wallpaper, ringtone and alarm.
			ivWallpaper.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						showWallpaperDialog();
					} catch (Exception e) {
					}
				}
			});

			// Each small bell has its own animation object, so both can swing at once.
			smallBellAnim1 = AnimationUtils.loadAnimation(this, R.anim.bell_anim);
			btnSmallBell1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						btnSmallBell1.startAnimation(smallBellAnim1);
						// If the sound is already playing, start leaves it running rather than
						// restarting it.
						mpSmallBell1.start();
					} catch (Exception e) {
					}
				}
			});

			smallBellAnim2 = AnimationUtils.loadAnimation(this, R.anim.bell_anim);
			btnSmallBell2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						btnSmallBell2.startAnimation(smallBellAnim2);
						mpSmallBell2.start();
					} catch (Exception e) {
					}
				}
			});

			shankhAnim = AnimationUtils.loadAnimation(this, R.anim.shankh_flower_anim);
			btnShankh.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The code is set before the check, so if the ad shows, the close listener
					// knows to play the conch afterwards.
					admobads = 1;
					// With an ad loaded, the conch waits for the ad to close; otherwise it sounds
					// at once.
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					} else {
						try {
							btnShankh.startAnimation(shankhAnim);
							mpConch.start();
						} catch (Exception e) {
						}
					}

				}
			});

			flowerAnim = AnimationUtils.loadAnimation(this, R.anim.shankh_flower_anim);
			btnFlower.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Code 3 lets the dismiss listener replay the flower toggle if the ad shows.
					fbads = 3;
					// A loaded interstitialAd takes the tap, and the toggle then runs from
					// onInterstitialDismissed.
					if ((interstitialAd != null) && (interstitialAd.isAdLoaded())) {
						interstitialAd.show();
					} else {
						try {
							if (isFlowerOn) {
								isFlowerOn = false;
								stopFlowerShower();
							} else {
								btnFlower.startAnimation(flowerAnim);
								isFlowerOn = true;
								startFlowerShower();
								// flowerImage advances after the shower starts, so the next shower
								// uses the next image, and stopFlowerShower shows that next image
								// on btnFlower. Wrapping at 6 keeps flowerImage in 0..5.
								flowerImage++;
								if (flowerImage == 6)
									flowerImage = 0;
							}
						} catch (Exception e) {
						}
					}
				}
			});

			btnLampIcon.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					fbads = 2;

					if ((interstitialAd != null) && (interstitialAd.isAdLoaded())) {
						interstitialAd.show();
					} else {
						try {
							// Lamp off: the lamp motion and its flame chain stop, the lamp views
							// hide, and the icon flame comes back with its own chain.
							if (isLampOn) {
								llLampFlame.clearAnimation();
								flameHandler.removeCallbacks(flameUpdate);
								flameHandler.removeCallbacksAndMessages(null);
								btnLamp.setVisibility(View.INVISIBLE);
								btnFlame.setVisibility(View.INVISIBLE);
								btnLampIcon.setBackgroundResource(R.drawable.img_lamp);
								btnFlameIcon.setVisibility(View.VISIBLE);
								// Removing before posting leaves exactly one flameIconUpdate
								// pending, however many times the lamp is toggled.
								flameIconHandler.removeCallbacks(flameIconUpdate);
								flameIconHandler.postDelayed(flameIconUpdate, 100);
								isLampOn = false;
							} else {
								// Lamp on: the icon flame hides and its chain stops, a new
								// MyAnimation starts on llLampFlame, and flameUpdate starts
								// changing btnFlame's frames.
								btnLampIcon.setBackgroundResource(R.drawable.img_lamp2);
								btnFlameIcon.setVisibility(View.INVISIBLE);
								flameIconHandler.removeCallbacks(flameIconUpdate);
								flameIconHandler.removeCallbacksAndMessages(null);
								myAnim = new MyAnimation(llLampFlame, 200f);
								myAnim.setAnimationListener(new AnimationListener() {
									public void onAnimationEnd(Animation paramAnimation) {
									}

									public void onAnimationRepeat(Animation paramAnimation) {
									}

									public void onAnimationStart(Animation paramAnimation) {
									}
								});
								myAnim.setDuration(6000);
								myAnim.setStartOffset(-10);
								myAnim.setFillAfter(true);
								myAnim.setFillEnabled(true);
								myAnim.setRepeatCount(Animation.INFINITE);
								myAnim.setRepeatMode(Animation.INFINITE);
								myAnim.setInterpolator(new LinearInterpolator());
								btnLamp.setVisibility(View.VISIBLE);
								btnFlame.setVisibility(View.VISIBLE);
								llLampFlame.setAnimation(myAnim);
								llLampFlame.startAnimation(myAnim);
								// Removing first keeps a repeated switch-on from leaving two
								// flameUpdate chains.
								flameHandler.removeCallbacks(flameUpdate);
								flameHandler.postDelayed(flameUpdate, 100);
								isLampOn = true;
							}
						} catch (Exception e) {
						}
					}
				}
			});

			btnBell.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Code 2 lets the close listener replay the bell toggle if the ad shows.
					admobads = 2;
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					} else {

						try {
							// Bell off: the shake stops, the large bell hides and its sound
							// pauses.
							if (isBellOn) {
								ivBell.clearAnimation();
								ivBell.setVisibility(View.INVISIBLE);
								if (mpBell.isPlaying() && mpBell != null) {
									// pause keeps mpBell in a state from which start works again,
									// which stop would not allow without a new prepare.
									mpBell.pause();
								}
								btnBell.setBackgroundResource(R.drawable.img_s_bell);
								isBellOn = false;
							} else {
								ivBell.setVisibility(View.VISIBLE);
								// The shaking animation is loaded anew on each switch-on.
								ivBell.startAnimation(AnimationUtils.loadAnimation(
										MainActivity.this, R.anim.shaking_bell));
								// start resumes from where the bell was paused, and the completion
								// listener below restarts it whenever it ends.
								mpBell.start();
								btnBell.setBackgroundResource(R.drawable.img_s_bell_p);
								isBellOn = true;
							}
						} catch (Exception e) {
						}
					}
				}
			});

			// the bell sound loops until it is switched off
			mpBell.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mediaPlayer) {
					mpBell.start();
				}
			});

			btnPrev.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// Prev wraps from track 0 to the last index, songs.length - 1.
						if (currentSongIndex > 0) {
							playSong(currentSongIndex - 1);
							currentSongIndex--;
						} else {
							playSong(songs.length - 1);
							currentSongIndex = songs.length - 1;
						}
						isPlaying = true;
						// Example: Prev on a fresh start plays track 18, shows btnMini and
						// btnStop, and sets isStarted.
						if (!isStarted) {
							btnMini.setVisibility(View.VISIBLE);
							btnStop.setVisibility(View.VISIBLE);
							btnMini.startAnimation(btnAnimOut);
							btnStop.startAnimation(btnAnimOut);
							isStarted = true;
						}
					} catch (Exception e) {
					}
				}
			});

			btnPlay.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// Play and pause share btnPlay; its background flips between btn_pause and
						// btn_play to show what the next tap will do.
						if (!mp.isPlaying()) {
							if (mp != null) {
								mp.start();
								btnPlay.setBackgroundResource(R.drawable.btn_pause);
							}
							isPlaying = true;
							// isStarted false means no track has been loaded since start or since
							// Stop. Play then begins with track 0 and shows the mini and stop
							// buttons.
							if (!isStarted) {
								playSong(0);
								btnMini.setVisibility(View.VISIBLE);
								btnStop.setVisibility(View.VISIBLE);
								btnMini.startAnimation(btnAnimOut);
								btnStop.startAnimation(btnAnimOut);
								isStarted = true;
							}
						} else {
							if (mp != null) {
								// pause keeps the position, so the next Play resumes from it;
								// updateTimeTask keeps running and shows the frozen time.
								mp.pause();
								isPlaying = false;
								btnPlay.setBackgroundResource(R.drawable.btn_play);
							}
						}
					} catch (Exception e) {
					}
				}
			});

			btnNext.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Code 1 lets the dismiss listener replay Next if the ad shows.
					fbads = 1;
					if ((interstitialAd != null) && (interstitialAd.isAdLoaded())) {
						interstitialAd.show();
					} else {
						try {
							// Next wraps from the last index to 0. Example: at index 18 it plays
							// track 0.
							if (currentSongIndex < (songs.length - 1)) {
								playSong(currentSongIndex + 1);
								currentSongIndex++;
							} else {
								playSong(0);
								currentSongIndex = 0;
							}
							isPlaying = true;
							if (!isStarted) {
								btnMini.setVisibility(View.VISIBLE);
								btnStop.setVisibility(View.VISIBLE);
								btnMini.startAnimation(btnAnimOut);
								btnStop.startAnimation(btnAnimOut);
								isStarted = true;
							}
						} catch (Exception e) {
						}
					}
				}
			});

			btnMini.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// A HOME intent brings up the launcher and this activity goes to the
						// background. Nothing here pauses mp, so the track keeps playing, while
						// onPause stops the slideshow and flames.
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			});

			btnStop.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// Stop pauses rather than releases, so playSong can reuse mp through reset.
						// currentSongIndex returns to 0, and the progress loop is cleared.
						isStarted = false;
						if (mp.isPlaying() && mp != null) {
							mp.pause();
							btnPlay.setBackgroundResource(R.drawable.btn_play);
						}
						isPlaying = false;
						// Back to index 0, so the next Play starts the first track and the title
						// set below matches it.
						currentSongIndex = 0;
						btnMini.startAnimation(btnAnimIn);
						btnStop.startAnimation(btnAnimIn);
						btnMini.setVisibility(View.INVISIBLE);
						btnStop.setVisibility(View.INVISIBLE);
						progressHandler.removeCallbacks(updateTimeTask);
						progressHandler.removeCallbacksAndMessages(null);
						tvSongTitle.setText(songTitles[0]);
						songProgressBar.setProgress(0);
						tvTotalTime.setText("00:00");
						tvCurrentTime.setText("00:00");
					} catch (Exception e) {
					}
				}
			});

			// cycles the wallpaper slideshow interval: 1, 3, 5, 10, 20 seconds, then paused
			tvInterval.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						tvInterval.startAnimation(rotateAnim);
						// Calling stopSlideshow before startSlideshow keeps exactly one
						// wallpaperUpdate pending. Step 6 sets intervalStep to 0, so the next tap
						// lands on step 1.
						intervalStep++;
						// Full cycle from the start value 3: taps give 4 (10 s), 5 (20 s), 6
						// (paused, back to 0), 1 (1 s), 2 (3 s), 3 (5 s), and so on.
						if (intervalStep == 1) {
							stopSlideshow();
							slideInterval = 1000;
							tvInterval.setText("1");
							startSlideshow();
						} else if (intervalStep == 2) {
							stopSlideshow();
							slideInterval = 3000;
							tvInterval.setText("3");
							startSlideshow();
						} else if (intervalStep == 3) {
							stopSlideshow();
							slideInterval = 5000;
							tvInterval.setText("5");
							startSlideshow();
						} else if (intervalStep == 4) {
							stopSlideshow();
							slideInterval = 10000;
							tvInterval.setText("10");
							startSlideshow();
						} else if (intervalStep == 5) {
							stopSlideshow();
							slideInterval = 20000;
							tvInterval.setText("20");
							startSlideshow();
						} else if (intervalStep == 6) {
							stopSlideshow();
							tvInterval.setText("||");
							intervalStep = 0;
						}
					} catch (Exception e) {
					}
				}
			});

		} catch (Exception ex) {
		}
	}

	/**
	 * This posts one wallpaperUpdate. Call it only after stopSlideshow, or a second chain runs
	 * alongside the first and doubles the rate.
	 */
	private void startSlideshow() {
		wallpaperHandler.postDelayed(wallpaperUpdate, slideInterval);
	}

	/**
	 * wallpaperHandler carries only wallpaperUpdate, so clearing all its messages touches nothing
	 * else.
	 */
	private void stopSlideshow() {
		wallpaperHandler.removeCallbacks(wallpaperUpdate);
		wallpaperHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * mp and the four effect players are released after stopping. Every handler runs on the main
	 * thread, so no updateTimeTask run can reach the released player between the release and the
	 * removals below.
	 */
	@Override
	public void onDestroy() {
		cancelNotification();
		if (mpSmallBell1.isPlaying() && mpSmallBell1 != null) {
			mpSmallBell1.stop();
		}
		if (mpSmallBell2.isPlaying() && mpSmallBell2 != null) {
			mpSmallBell2.stop();
		}
		if (mpConch.isPlaying() && mpConch != null) {
			mpConch.stop();
		}
		if (mpBell.isPlaying() && mpBell != null) {
			mpBell.stop();
		}
		if (mp.isPlaying() && mp != null) {
			mp.stop();
			btnPlay.setBackgroundResource(R.drawable.btn_play);
		}
		// Each player is released here once; quit only stops them and leaves the release to this
		// method, which its finish call leads to.
		mpSmallBell1.release();
		mpSmallBell2.release();
		mpConch.release();
		mpBell.release();
		mp.release();
		stopSlideshow();
		progressHandler.removeCallbacks(updateTimeTask);
		progressHandler.removeCallbacksAndMessages(null);
		flameHandler.removeCallbacks(flameUpdate);
		flameHandler.removeCallbacksAndMessages(null);
		flameIconHandler.removeCallbacks(flameIconUpdate);
		flameIconHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Only the slideshow and flame chains stop here; mp and updateTimeTask keep running, so a
		// track keeps playing while the screen is in the background.
		stopSlideshow();
		flameHandler.removeCallbacks(flameUpdate);
		flameHandler.removeCallbacksAndMessages(null);
		flameIconHandler.removeCallbacks(flameIconUpdate);
		flameIconHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// onPause removed every pending post on these handlers, so each post here starts a single
		// chain. After onCreate, this first call is what starts the slideshow and both flame
		// chains.
		super.onResume();
		startSlideshow();
		// flameUpdate runs whether or not the lamp is on; while the lamp is off btnFlame is
		// hidden, and only its background changes.
		flameHandler.postDelayed(flameUpdate, 100);
		flameIconHandler.postDelayed(flameIconUpdate, 100);
	}

	@Override
	public void onBackPressed() {
		// Back does not finish this screen. It opens AdsMainActivity, after an ad when one is
		// loaded, and code 3 tells the close listener to do that.
		admobads = 3;
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Intent i = new Intent(this, AdsMainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			overridePendingTransition(0, 0);
			startActivity(i);
		}
	}

	/**
	 * Opens a web page through ACTION_VIEW; an exception, such as no app being able to open it, is
	 * absorbed.
	 */
	private void rate() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=com.example.devotionalapp")));
		} catch (Exception ex) {
		}
	}

	/**
	 * Sends the app's name and a link as plain text through a chooser, so the user picks the app
	 * to share with.
	 */
	public void share() {
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "Ganesh Songs App");
			share.putExtra(Intent.EXTRA_TEXT,
					"\n\nhttps://play.google.com/store/apps/details?id=com.example.devotionalapp");
			startActivity(Intent.createChooser(share,
					"Please, share this to friends..."));
		} catch (Exception ex) {
		}
	}

	/**
	 * The message/rfc822 type limits the chooser to apps that handle mail, and the inner catch
	 * shows a toast if starting it throws ActivityNotFoundException.
	 */
	private void sendmail() {
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			String[] recipients = { "" };
			emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,
					"Feedback from Ganesh Songs App");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "Please write here.....");
			try {
				startActivity(Intent.createChooser(emailIntent, "Send email..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(MainActivity.this, "There are no Email clients installed.",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
		}
	}

	private void otherApps() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("")));
		} catch (Exception ex) {
		}
	}

	/**
	 * flowers[n] is bound to R.id.fl<n> for n 0..50, and the index gives each flower its place in
	 * the shower.
	 */
	private void bindFlowers() {
		// Each of the five layouts chosen in onCreate has to define fl0..fl50; findViewById
		// returns null for an id the layout lacks.
		try {
			flowers[0] = (Button) findViewById(R.id.fl0);
			flowers[1] = (Button) findViewById(R.id.fl1);
			flowers[2] = (Button) findViewById(R.id.fl2);
			flowers[3] = (Button) findViewById(R.id.fl3);
			flowers[4] = (Button) findViewById(R.id.fl4);
			flowers[5] = (Button) findViewById(R.id.fl5);
			flowers[6] = (Button) findViewById(R.id.fl6);
			flowers[7] = (Button) findViewById(R.id.fl7);
			flowers[8] = (Button) findViewById(R.id.fl8);
			flowers[9] = (Button) findViewById(R.id.fl9);
			flowers[10] = (Button) findViewById(R.id.fl10);
			flowers[11] = (Button) findViewById(R.id.fl11);
			flowers[12] = (Button) findViewById(R.id.fl12);
			flowers[13] = (Button) findViewById(R.id.fl13);
			flowers[14] = (Button) findViewById(R.id.fl14);
			flowers[15] = (Button) findViewById(R.id.fl15);
			flowers[16] = (Button) findViewById(R.id.fl16);
			flowers[17] = (Button) findViewById(R.id.fl17);
			flowers[18] = (Button) findViewById(R.id.fl18);
			flowers[19] = (Button) findViewById(R.id.fl19);
			flowers[20] = (Button) findViewById(R.id.fl20);
			flowers[21] = (Button) findViewById(R.id.fl21);
			flowers[22] = (Button) findViewById(R.id.fl22);
			flowers[23] = (Button) findViewById(R.id.fl23);
			flowers[24] = (Button) findViewById(R.id.fl24);
			flowers[25] = (Button) findViewById(R.id.fl25);
			flowers[26] = (Button) findViewById(R.id.fl26);
			flowers[27] = (Button) findViewById(R.id.fl27);
			flowers[28] = (Button) findViewById(R.id.fl28);
			flowers[29] = (Button) findViewById(R.id.fl29);
			flowers[30] = (Button) findViewById(R.id.fl30);
			flowers[31] = (Button) findViewById(R.id.fl31);
			flowers[32] = (Button) findViewById(R.id.fl32);
			flowers[33] = (Button) findViewById(R.id.fl33);
			flowers[34] = (Button) findViewById(R.id.fl34);
			flowers[35] = (Button) findViewById(R.id.fl35);
			flowers[36] = (Button) findViewById(R.id.fl36);
			flowers[37] = (Button) findViewById(R.id.fl37);
			flowers[38] = (Button) findViewById(R.id.fl38);
			flowers[39] = (Button) findViewById(R.id.fl39);
			flowers[40] = (Button) findViewById(R.id.fl40);
			flowers[41] = (Button) findViewById(R.id.fl41);
			flowers[42] = (Button) findViewById(R.id.fl42);
			flowers[43] = (Button) findViewById(R.id.fl43);
			flowers[44] = (Button) findViewById(R.id.fl44);
			flowers[45] = (Button) findViewById(R.id.fl45);
			flowers[46] = (Button) findViewById(R.id.fl46);
			flowers[47] = (Button) findViewById(R.id.fl47);
			flowers[48] = (Button) findViewById(R.id.fl48);
			flowers[49] = (Button) findViewById(R.id.fl49);
			flowers[50] = (Button) findViewById(R.id.fl50);
		} catch (Exception ex) {
		}
	}

	/**
	 * End point of the flower paths in pixels, kept between calls because startFlowerShower
	 * measures rlFlowers only on some calls.
	 */
	private int xlast, ylast;

	/**
	 * After 2 s, the bell, conch and flower icons slide in over 500 ms from one icon width away:
	 * btnSmallBell1 and btnShankh from the left, btnSmallBell2 and btnFlower from the right.
	 * Fill-after keeps them at the end position.
	 */
	private void showIcons() {
		try {
			iconHandler = new Handler();
			iconHandler.postDelayed(new Runnable() {
				public void run() {
					smallBellSlide1 = new TranslateAnimation(
							-MainActivity.this.getResources().getDimension(
									R.dimen.btn_bell_icon_w), 0, 0, 0);
					smallBellSlide1.setDuration(500);
					smallBellSlide1.setInterpolator(new AccelerateDecelerateInterpolator());
					btnSmallBell1.startAnimation(smallBellSlide1);
					smallBellSlide1.setFillEnabled(true);
					smallBellSlide1.setFillAfter(true);

					smallBellSlide2 = new TranslateAnimation(MainActivity.this.getResources()
							.getDimension(R.dimen.btn_bell_icon_w), 0, 0, 0);
					smallBellSlide2.setDuration(500);
					smallBellSlide2.setInterpolator(new AccelerateDecelerateInterpolator());
					btnSmallBell2.startAnimation(smallBellSlide2);
					smallBellSlide2.setFillEnabled(true);
					smallBellSlide2.setFillAfter(true);

					TranslateAnimation shankhSlide = new TranslateAnimation(-MainActivity.this
							.getResources().getDimension(R.dimen.btn_shankh_icon_w), 0,
							0, 0);
					shankhSlide.setDuration(500);
					shankhSlide.setInterpolator(new AccelerateDecelerateInterpolator());
					btnShankh.startAnimation(shankhSlide);
					shankhSlide.setFillEnabled(true);
					shankhSlide.setFillAfter(true);

					TranslateAnimation flowerSlide = new TranslateAnimation(MainActivity.this
							.getResources().getDimension(R.dimen.btn_fl_icon_w), 0, 0, 0);
					flowerSlide.setDuration(500);
					flowerSlide.setInterpolator(new AccelerateDecelerateInterpolator());
					btnFlower.startAnimation(flowerSlide);
					flowerSlide.setFillEnabled(true);
					flowerSlide.setFillAfter(true);

					// The icons become visible in the same run that starts their slides, so they
					// first appear at the shifted start point.
					btnSmallBell1.setVisibility(View.VISIBLE);
					btnSmallBell2.setVisibility(View.VISIBLE);
					btnShankh.setVisibility(View.VISIBLE);
					btnFlower.setVisibility(View.VISIBLE);
				}
			}, 2000);
		} catch (Exception ex) {
		}
	}

	// showers the flowers along a parabola across the flower area
	private void startFlowerShower() {
		// flowerImage picks the image fl01..fl06 for every flower in this shower. It must stay in
		// 0..5, or the flowers keep their previous image.
		for (int j = 0; j <= 50; j++) {
			if (flowerImage == 0) {
				flowers[j].setBackgroundResource(R.drawable.fl01);
			} else if (flowerImage == 1) {
				flowers[j].setBackgroundResource(R.drawable.fl02);
			} else if (flowerImage == 2) {
				flowers[j].setBackgroundResource(R.drawable.fl03);
			} else if (flowerImage == 3) {
				flowers[j].setBackgroundResource(R.drawable.fl04);
			} else if (flowerImage == 4) {
				flowers[j].setBackgroundResource(R.drawable.fl05);
			} else if (flowerImage == 5) {
				flowers[j].setBackgroundResource(R.drawable.fl06);
			}
		}
		try {
			// flowerCount grows by 51 per call, so its parity flips with every shower. The size of
			// rlFlowers is read on the 1st, 3rd, 5th call and so on, and reused on the others.
			if (flowerCount % 2 == 0) {
				// Example: a 1080 px wide area with a 100 px flower gives xlast 980.
				xlast = (int) (rlFlowers.getWidth() - flowerWidth);
				// flowerWidth and flowerHeight keep the flower's own size inside rlFlowers, and a
				// further 50 px stays clear at the bottom.
				ylast = (int) (rlFlowers.getHeight() - flowerHeight - 50.0f);
			}
			for (int i = 0; i <= 50; i++) {
				flowerCount++;
				// Together the two tests start 42 of the 51 flowers: all of 0..15 and 35..50, plus
				// the even indices 16..34, while the odd ones 17..33 are not started. An even
				// index outside 16..34 passes both tests, and the second animation replaces the
				// first with the same values.
				if (!(i >= 16 && i <= 34)) {
					// Each flower moves in a straight line from its own place to (x, y), and the
					// end points form a parabola; larger y is lower, so the middle falls furthest.
					// Example with xlast 1000 and ylast 800: i = 0 gives x 0, y 0. i = 24 gives x
					// 480, and -800*(-20)*(-20)*4/1000000 truncates to -1, so y is 799. i = 50
					// gives x 1000, y 0.
					final int x = xlast * i / 50;
					// The arithmetic is long, as ylast*(x - xlast/2)²*4 passes 2^31 on large
					// screens. An xlast of 0 throws ArithmeticException, which the catch below
					// absorbs.
					flowerAnims[i] = new TranslateAnimation(0, x, 0, x, 0, 0, 0, -(long) ylast
							* (x - xlast / 2) * (x - xlast / 2) * 4 / ((long) xlast * xlast)
							+ ylast);
					// Each flight lasts 3.5 s, and fill-after holds each flower at its end point
					// until stopFlowerShower clears it.
					flowerAnims[i].setDuration(3500);
					flowers[i].startAnimation(flowerAnims[i]);
					flowerAnims[i].setFillAfter(true);
					flowers[i].setVisibility(View.VISIBLE);
				}
				if (i % 2 == 0) {
					final int x = xlast * i / 50;
					flowerAnims[i] = new TranslateAnimation(0, x, 0, x, 0, 0, 0, -(long) ylast
							* (x - xlast / 2) * (x - xlast / 2) * 4 / ((long) xlast * xlast)
							+ ylast);
					flowerAnims[i].setDuration(3500);
					flowers[i].startAnimation(flowerAnims[i]);
					flowerAnims[i].setFillAfter(true);
					flowers[i].setVisibility(View.VISIBLE);
				}
			}
			if (isC) {
				for (int i = 0; i > 50; i++) {
					flowerCount++;
					if (!(i <= 16 && i >= 34)) {
						final int x = xlast * i / 60;
						flowerAnims[i] = new TranslateAnimation(0, x, 0, x, 0, 0.5f, 0, -ylast
								* (x - xlast / 2) * (x - xlast / 5) * 4 / (xlast * xlast)
								+ ylast);
						flowerAnims[i].setDuration(2000);
						flowers[i].startAnimation(flowerAnims[i]);
						flowerAnims[i].setFillAfter(true);
						flowers[i].setVisibility(View.INVISIBLE);
					}
					if (i % 3 == 0) {
						final int x = xlast * i / 60;
						flowerAnims[i] = new TranslateAnimation(0, x, 0, x, 0, 0.5f, 0, -ylast
								* (x - xlast / 2) * (x - xlast / 3) * 4 / (xlast * xlast)
								+ ylast);
						flowerAnims[i].setDuration(3500);
						flowers[i].startAnimation(flowerAnims[i]);
						flowerAnims[i].setFillAfter(true);
						flowers[i].setVisibility(View.INVISIBLE);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	private void stopFlowerShower() {
		for (int i = 0; i <= 50; i++) {
			// clearAnimation drops the fill-after offset, so each flower is back at its layout
			// place before it is hidden.
			flowers[i].clearAnimation();
			flowers[i].setVisibility(View.INVISIBLE);
		}
		try {
			if (flowerImage == 0) {
				btnFlower.setBackgroundResource(R.drawable.fl01);
			} else if (flowerImage == 1) {
				btnFlower.setBackgroundResource(R.drawable.fl02);
			} else if (flowerImage == 2) {
				btnFlower.setBackgroundResource(R.drawable.fl03);
			} else if (flowerImage == 3) {
				btnFlower.setBackgroundResource(R.drawable.fl04);
			} else if (flowerImage == 4) {
				btnFlower.setBackgroundResource(R.drawable.fl05);
			} else if (flowerImage == 5) {
				btnFlower.setBackgroundResource(R.drawable.fl06);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Scales the wallpaper now on screen, wallpapers[wallpaperIndex], to the display size and sets
	 * it as the system wallpaper. Each of the three failure toasts marks a different failing step.
	 */
	private void applyWallpaper() {
		try {
			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(getApplicationContext());
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			// The display size is measured on every call, so a rotation since the last call is
			// taken into account.
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					display.getSize(size);
					displayWidth = size.x;
					displayHeight = size.y;
				} else {
					displayWidth = display.getWidth();
					displayHeight = display.getHeight();
				}
			} catch (Exception ex) {
				// A failure here leaves the sizes from an earlier call, or 0 on the first call.
				// With 0, createScaledBitmap throws, and the outer catch shows its toast.
				Toast.makeText(MainActivity.this, "Wallpaper has been set not1.",
						Toast.LENGTH_SHORT).show();
			}
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					wallpapers[wallpaperIndex]);
			// The image is stretched to exactly the display size without keeping its aspect ratio,
			// with filtering while scaling. Example: a 1200 by 1920 image on a 1080 by 2340
			// display becomes 1080 by 2340.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, displayWidth, displayHeight,
					true);
			// One offset step and desired dimensions equal to the display ask launchers to show
			// the image without scrolling it across pages.
			wallpaperManager.setWallpaperOffsetSteps(1, 1);
			wallpaperManager.suggestDesiredDimensions(displayWidth, displayHeight);
			try {
				// setBitmap hands the scaled bitmap to the system, and its IOException gets a
				// toast of its own.
				wallpaperManager.setBitmap(scaledBitmap);
				Toast.makeText(MainActivity.this,
						"Wallpaper has been set successfully.", Toast.LENGTH_SHORT)
						.show();
			} catch (IOException e) {
				Toast.makeText(MainActivity.this, "Wallpaper has been set not2.",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			Toast.makeText(MainActivity.this, "Wallpaper has been set not3.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies the current track, songs[currentSongIndex], to media/audio/ringtones on external
	 * storage under its title. It then registers the file with MediaStore, makes it the default
	 * ringtone, and returns false on an I/O failure.
	 */
	private boolean setRingtone(int rt) {
		// The track is read from the package's raw resources, the same data playSong plays.
		InputStream fIn = getBaseContext().getResources().openRawResource(songs[currentSongIndex]);
		byte[] buffer;

		try {
			// The buffer is sized from available() and filled with one read call before the stream
			// closes.
			buffer = new byte[fIn.available()];
			fIn.read(buffer);
			fIn.close();

			// The path is built from the external storage root, and mkdirs below creates any
			// missing folders on the way.
			path = Environment.getExternalStorageDirectory().getPath()
					+ "/media/audio/ringtones/";
			// The first five tracks are saved as .ogg and the rest as .mp3, so this rule must
			// follow the order of songs.
			if (currentSongIndex < 5) {
				// Example: index 1 gives "Sukh Harta Dukh Harta (Aarti).ogg", and index 6 gives
				// "Ganpati Chalisa.mp3".
				fileName = songTitles[currentSongIndex] + ".ogg";
			} else {
				fileName = songTitles[currentSongIndex] + ".mp3";
			}

			if (!new File(path).exists()) {
				new File(path).mkdirs();
			}
		} catch (IOException e) {
			return false;
		}

		try {
			// An existing file with this name is overwritten, so saving the same track twice keeps
			// one copy on disk.
			FileOutputStream save = new FileOutputStream(path + fileName);
			save.write(buffer);
			save.flush();
			save.close();
			// The scan broadcast asks the media scanner to index the new file.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.parse("file://" + path + fileName)));

			File file = new File(path, fileName);

			ContentValues values = new ContentValues();

			// The row marks the file as a ringtone only, not as an alarm or music, so it is listed
			// among ringtones.
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, fileName);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
			// insert returns the Uri of the new media row, which then becomes the default
			// ringtone.
			Uri newUri = this.getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUri);
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Same steps as setRingtone, but the file goes into media/audio/alarm and becomes the default
	 * alarm sound.
	 */
	private boolean setAlarmTone(int at) {
		InputStream fIn = getBaseContext().getResources().openRawResource(songs[currentSongIndex]);
		byte[] buffer;

		try {
			buffer = new byte[fIn.available()];
			fIn.read(buffer);
			fIn.close();

			// Example: index 6 is saved as media/audio/alarm/Ganpati Chalisa.mp3 under the
			// external storage root.
			path = Environment.getExternalStorageDirectory().getPath()
					+ "/media/audio/alarm/";
			if (currentSongIndex < 5) {
				fileName = songTitles[currentSongIndex] + ".ogg";
			} else {
				fileName = songTitles[currentSongIndex] + ".mp3";
			}

			if (!new File(path).exists()) {
				new File(path).mkdirs();
			}
		} catch (IOException e) {
			return false;
		}

		try {
			FileOutputStream save = new FileOutputStream(path + fileName);
			save.write(buffer);
			save.flush();
			save.close();
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.parse("file://" + path + fileName)));

			File file = new File(path, fileName);

			ContentValues values = new ContentValues();

			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, fileName);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			// The flags mark the row as an alarm only, so it is listed among alarm sounds.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
			Uri newUri = this.getContentResolver().insert(uri, values);
			// TYPE_ALARM replaces the default alarm sound and leaves the ringtone as it was.
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_ALARM, newUri);
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Pauses the slideshow behind a dialog that cannot be cancelled. Every button except quit
	 * calls startSlideshow to restart it.
	 */
	private void showBackDialog() {
		stopSlideshow();
		backDialog = new Dialog(this);
		backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		backDialog.setContentView(R.layout.activity_back);
		backDialog.setTitle("");
		backDialog.setCanceledOnTouchOutside(false);
		backDialog.setCancelable(false);

		backDialog.show();

		Button btnResume, btnRate, btnShare, btnFeed, btnQuit, btnMore;

		// findViewById on the dialog searches its own content view, activity_back, not the
		// activity layout.
		btnRate = backDialog.findViewById(R.id.btnrate);
		btnRate.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					// Each of these buttons dismisses first, then restarts the slideshow, then
					// runs its action.
					backDialog.dismiss();
					startSlideshow();
					rate();
				} catch (Exception ex) {
				}
			}
		});

		btnShare = backDialog.findViewById(R.id.btnshare);
		btnShare.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					backDialog.dismiss();
					startSlideshow();
					share();
				} catch (Exception ex) {
				}
			}
		});

		btnFeed = backDialog.findViewById(R.id.btnfeed);
		btnFeed.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					backDialog.dismiss();
					startSlideshow();
					sendmail();
				} catch (Exception ex) {
				}
			}
		});

		btnMore = backDialog.findViewById(R.id.btnmore);
		btnMore.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					backDialog.dismiss();
					startSlideshow();
					otherApps();
				} catch (Exception ex) {
				}
			}
		});

		btnResume = backDialog.findViewById(R.id.btnresume);
		btnResume.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					backDialog.dismiss();
					startSlideshow();
				} catch (Exception ex) {
				}
			}
		});

		btnQuit = backDialog.findViewById(R.id.btnquit);
		btnQuit.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					// quit stops playback and calls finish before the dialog is dismissed, and the
					// slideshow is not restarted.
					quit();
					backDialog.dismiss();
				} catch (Exception ex) {
				}
			}
		});

	}

	/**
	 * Stops any playing sound, clears every handler chain and the notification, and then finishes;
	 * the players are released later in onDestroy.
	 */
	private void quit() {
		if (mpSmallBell1.isPlaying() && mpSmallBell1 != null) {
			mpSmallBell1.stop();
		}
		if (mpSmallBell2.isPlaying() && mpSmallBell2 != null) {
			mpSmallBell2.stop();
		}
		if (mpConch.isPlaying() && mpConch != null) {
			mpConch.stop();
		}
		if (mpBell.isPlaying() && mpBell != null) {
			mpBell.stop();
		}
		if (mp.isPlaying() && mp != null) {
			mp.stop();
			btnPlay.setBackgroundResource(R.drawable.btn_play);
		}
		stopSlideshow();
		progressHandler.removeCallbacks(updateTimeTask);
		progressHandler.removeCallbacksAndMessages(null);
		flameHandler.removeCallbacks(flameUpdate);
		flameHandler.removeCallbacksAndMessages(null);
		flameIconHandler.removeCallbacks(flameIconUpdate);
		flameIconHandler.removeCallbacksAndMessages(null);
		cancelNotification();
		finish();
	}

	/**
	 * Stops the short sounds and switches the bell off the same way the Bell button does, without
	 * touching mp, the lamp or the flowers.
	 */
	private void silenceOnBack() {
		if (mpSmallBell1.isPlaying() && mpSmallBell1 != null) {
			mpSmallBell1.stop();
		}
		if (mpSmallBell2.isPlaying() && mpSmallBell2 != null) {
			mpSmallBell2.stop();
		}
		if (mpConch.isPlaying() && mpConch != null) {
			mpConch.stop();
		}
		ivBell.clearAnimation();
		ivBell.setVisibility(View.INVISIBLE);
		if (mpBell.isPlaying() && mpBell != null) {
			mpBell.pause();
		}
		btnBell.setBackgroundResource(R.drawable.img_s_bell);
		isBellOn = false;
	}

	/**
	 * Pauses the slideshow while the dialog is open. The dialog cannot be cancelled, and every
	 * button ends with startSlideshow, so each exit restarts the slideshow.
	 */
	private void showWallpaperDialog() {
		stopSlideshow();
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_touch);
		dialog.setTitle("");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.show();

		Button btnCancel, btnSetWallpaper, btnSetRingtone, btnSetAlarm;

		btnSetWallpaper = dialog.findViewById(R.id.btnswall);
		btnSetWallpaper.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					// applyWallpaper runs while wallpaperIndex is frozen by stopSlideshow, so the
					// image set is the one the user tapped.
					applyWallpaper();
					dialog.dismiss();
					startSlideshow();
				} catch (Exception ex) {
				}
			}
		});

		btnSetRingtone = dialog.findViewById(R.id.btnsrt);
		btnSetRingtone.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					// The toast appears only when setRingtone returns true; on failure the dialog
					// just closes.
					if (setRingtone(songs[currentSongIndex])) {
						Toast.makeText(getApplicationContext(),
								"Ringtone has been set!", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					startSlideshow();
				} catch (Exception ex) {
				}
			}
		});

		btnSetAlarm = dialog.findViewById(R.id.btnal);
		btnSetAlarm.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					// The toast appears only when setAlarmTone returns true; on failure the dialog
					// just closes.
					if (setAlarmTone(songs[currentSongIndex])) {
						Toast.makeText(getApplicationContext(),
								"Alarm tone has been set!", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					startSlideshow();
				} catch (Exception ex) {
				}
			}
		});

		btnCancel = dialog.findViewById(R.id.btncan);
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					dialog.dismiss();
					startSlideshow();
				} catch (Exception ex) {
				}
			}
		});

	}

	/**
	 * Loads songs[index] into the reused mp, plays it from the start and sets btnPlay to show
	 * pause; index must be within 0..18.
	 */
	public void playSong(int index) {

		// openRawResourceFd gives the package file's descriptor plus the offset and length of the
		// track inside it, so the track plays without being copied out.
		AssetFileDescriptor afd = getResources().openRawResourceFd(songs[index]);

		try {
			// reset brings mp back to its idle state from any earlier track, which setDataSource
			// requires.
			mp.reset();
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getDeclaredLength());
			// The descriptor can be closed once setDataSource returns, because the player keeps
			// its own reference.
			afd.close();
			// prepare blocks until the track can play. Errors of these three kinds are only
			// printed, and callers still move currentSongIndex to the new index.
			mp.prepare();
			mp.start();
			isPlaying = true;
			btnPlay.setBackgroundResource(R.drawable.btn_pause);

			songProgressBar.setProgress(0);
			// 100 matches the progress scale used by updateTimeTask and onStopTrackingTouch.
			songProgressBar.setMax(100);
			// updateProgressBar posts updateTimeTask, which first runs 100 ms later. Callers set
			// currentSongIndex after playSong returns, so the title it shows is already the new
			// one.
			updateProgressBar();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts updateTimeTask once, 100 ms ahead; from then on it reposts itself.
	 */
	public void updateProgressBar() {
		progressHandler.postDelayed(updateTimeTask, 100);
	}

	/**
	 * Nothing happens while the thumb moves; the seek is made once, in onStopTrackingTouch.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

	}

	/**
	 * Stopping updates while dragging keeps updateTimeTask from moving the thumb under the finger.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		progressHandler.removeCallbacks(updateTimeTask);
	}

	/**
	 * The seek bar runs 0..100, as set in playSong. progressToTimer turns the progress into a
	 * position within totalDuration before seeking, and then updates resume.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Removed again, since playSong may have posted it during the drag, for example when a
		// track ended meanwhile.
		progressHandler.removeCallbacks(updateTimeTask);
		int totalDuration = mp.getDuration();
		int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
		mp.seekTo(currentPosition);
		// Restarts the refresh loop from the new position.
		updateProgressBar();
	}

	/**
	 * The parameter shadows the field mp but is the same player, since only the field has this
	 * listener. Example: after track 18 ends, track 0 plays and the index becomes 0.
	 */
	public void onCompletion(MediaPlayer mp) {
		try {
			if (currentSongIndex < (songs.length - 1)) {
				playSong(currentSongIndex + 1);
				currentSongIndex++;
			} else {
				playSong(0);
				currentSongIndex = 0;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Posts notification NOTIFICATION_ID. Tapping it brings back the existing instance through
	 * SINGLE_TOP and CLEAR_TOP, and FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with
	 * request code 1.
	 */
	private void showNotification() {
		try {
			// setOngoing keeps the notification from being swiped away, so it stays until
			// cancelNotification removes it.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.str_nct))
					.setOngoing(true);

			Intent intent = new Intent(this, getClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pi = PendingIntent.getActivity(this, 1, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			mBuilder.setContentIntent(pi);

			notificationManager = (NotificationManager) getSystemService(
					Service.NOTIFICATION_SERVICE);
			// build() is used from Jelly Bean on, and getNotification on older systems.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
			else
				notificationManager.notify(NOTIFICATION_ID, mBuilder.getNotification());
		} catch (Exception ex) {
		}
	}

	/**
	 * notificationManager is null if showNotification failed, and the catch absorbs the resulting
	 * exception.
	 */
	private void cancelNotification() {
		try {
			notificationManager.cancel(NOTIFICATION_ID);
		} catch (Exception ex) {
		}
	}
}
