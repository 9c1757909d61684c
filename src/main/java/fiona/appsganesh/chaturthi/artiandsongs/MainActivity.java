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
 * Main player screen. It plays the tracks in sL one after another, runs a wallpaper slideshow, and
 * animates the bells, conch, lamp and flower showers. Some buttons show an interstitial first and
 * run their own action when it closes.
 */
public class MainActivity extends ActionBarActivity implements OnCompletionListener,
		OnSeekBarChangeListener {

	private NotificationManager nm;
	private static final int NID = 1;

	private Button bPl, bN, bMn, bSt, bPr, bFI, bLI, bBl;

	private TextView tvST, tvCT, tvTT, tvIS;

	private RelativeLayout rl;

	/**
	 * An and FL hold 51 entries, indices 0..50, and startFlowerShower and stopFlowerShower loop
	 * over all of them.
	 */
	private Animation[] An = new Animation[51];

	private Button[] FL = new Button[51];

	private float flw, flh;

	private Button bSh, bBl1, bBl2, bFl;

	private InterstitialAd interstitialAd;

	private Animation shAn, blAn1, blAn2, flAn;

	private ImageView ivB;

	private Animation rA;

	private Handler h;

	private Animation bsa1, bsa2;

	private LinearLayout llLF;

	private MyAnimation myAnim;

	private Button bL, bF;

	/**
	 * cW holds 15 images. wFU wraps at 15, so that bound must follow the array length.
	 */
	private int[] cW = { R.drawable.wall01, R.drawable.wall02, R.drawable.wall03,
			R.drawable.wall04, R.drawable.wall05, R.drawable.wall06, R.drawable.wall07,
			R.drawable.wall08, R.drawable.wall09, R.drawable.wall10, R.drawable.wall11,
			R.drawable.wall12, R.drawable.wall13, R.drawable.wall14, R.drawable.wall15 };// 15
	/**
	 * cc tracks the interval step of tvIS. It starts at 3 to match the initial sI of 5000 ms, so
	 * the first tap moves to step 4 (10 s).
	 */
	private int cc = 3;

	private int csi = 0;

	private ImageView ivW;

	private boolean flC = false;
	/**
	 * fli counts the flower animations startFlowerShower has started, and flc is the flower image
	 * index, 0..5. j is the flame frame index, 0..6. i is the index of the wallpaper on screen,
	 * 0..14, which applyWallpaper also reads. The loop variables i and j inside startFlowerShower
	 * and stopFlowerShower shadow these fields.
	 */
	private int fli, flc = 0, j, i = 0;

	private MediaPlayer mpB1, mpBell, mpB2, mpC;

	private boolean isBO = false, isC = false, isLI = false, isP = false,
			isS = false;

	private MediaPlayer mp;

	private Utils utils;

	private Animation oA, iA;

	private int[] jW = { R.drawable.f01, R.drawable.f02, R.drawable.f03, R.drawable.f04,
			R.drawable.f05, R.drawable.f06, R.drawable.f07 };// 7
	private Handler jWF = new Handler(), jWF2 = new Handler();

	/**
	 * jWFU and jWFU2 share j, so when both run they advance it together. j stays within 0..6,
	 * matching the 7 frames in jW, and each runnable reposts itself every 100 ms until it is
	 * removed from its handler.
	 */
	private Runnable jWFU = new Runnable() {
		public void run() {
			if (j < 7) {
				j++;
				if (j == 7)
					j = 0;
				bF.setBackgroundResource(jW[j]);
			}
			jWF.postDelayed(jWFU, 100);
		}
	};

	private Runnable jWFU2 = new Runnable() {
		public void run() {
			if (j < 7) {
				j++;
				if (j == 7)
					j = 0;
				bFI.setBackgroundResource(jW[j]);
			}
			jWF2.postDelayed(jWFU2, 100);
		}
	};

	private int mH = 0;

	/**
	 * Every 100 ms this refreshes the title, the times and the 0..100 progress from mp, then
	 * reposts itself. It needs a prepared mp, so only updateProgressBar posts it, after playSong.
	 */
	private Runnable mUTT = new Runnable() {
		public void run() {
			tvST.setText(sT[csi]);
			long tD = mp.getDuration();
			long cD = mp.getCurrentPosition();
			tvTT.setText(utils.milliSecondsToTimer(tD));
			tvCT.setText(utils.milliSecondsToTimer(cD));
			int p = (int) (utils.getProgressPercentage(cD, tD));
			spb.setProgress(p);
			myH.postDelayed(this, 100);
		}
	};

	private int mW = 0;

	private SeekBar spb;

	private Handler myH = new Handler();

	/**
	 * sL and sT are parallel, with 19 entries each, and csi indexes both. An entry added to one
	 * must go at the same place in the other.
	 */
	private int[] sL = { R.raw.a_jai_ganesh_deva, R.raw.b_sukh_harta_dukh_harta,
			R.raw.c_gajanan_shree_ganraya, R.raw.d_gan_nayaka_shubhnayaka,
			R.raw.e_jhul_jhul_vahe, R.raw.f_ganesh_maala_mantra, R.raw.g_ganpati_chalisa,
			R.raw.h_108_namavali, R.raw.i_jay_ganapati_vandana,
			R.raw.j_vakratund_mahakay, R.raw.k_jai_ganpati_gajanan,
			R.raw.l_gaaiye_ganapti_jagvandan, R.raw.m_brahma_murari, R.raw.n_vighneshwaray,
			R.raw.o_jay_dev_jay_dev, R.raw.p_ganpati_bappa_morya, R.raw.q_dekho_re_dekho,
			R.raw.r_bhakton_ki_toli, R.raw.s_roop_tumhara_bada_vishala };// 19

	private String[] sT = { "Jai Ganesh Jai Ganesh (Aarti)",
			"Sukh Harta Dukh Harta (Aarti)", "Gajanan Shree Ganraya (Aarti)",
			"Gan Nayaka Shubhnayaka (Aarti)", "Jhul Jhul Vahe (Aarti)",
			"Ganesh Maala Mantra", "Ganpati Chalisa", "Ganesh 108 Namavali",
			"Jay Ganapati Vandana", "Vakratund Mahakay", "Jai Ganpati Gajanan",
			"Gaaiye Ganapti Jagvandan", "Brahma Murari", "Vighneshwaray",
			"Jay Dev Jay Dev", "Ganpati Bappa Morya", "Dekho Re Dekho",
			"Bhakton Ki Toli", "Roop Tumhara Bada Vishala" };// 19

	private Handler wF = new Handler();

	/**
	 * i wraps to 0 when it reaches 15, so after cW[0], which onCreate sets, the order runs 1..14,
	 * 0, 1 and on. sI is read each time the runnable reposts itself.
	 */
	private Runnable wFU = new Runnable() {
		public void run() {
			if (i < 15) {
				i++;
				if (i == 15)
					i = 0;
				ivW.setBackgroundResource(cW[i]);
			}
			wF.postDelayed(wFU, sI);
		}
	};

	/**
	 * sI belongs to this instance, like cc and tvIS's label, so each start begins at 5000 ms.
	 */
	private long sI = 5000;

	private Configuration config;

	private Dialog dialog;

	private Dialog dialog2;

	private String p;

	private String fn;

	private AdView adView;

	int fbads;

	int admobads;

	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;// admob

	/**
	 * Each close of mInterstitialAd asks for a fresh ad through here.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The whole setup sits in one try. An exception skips every later step without a message,
		// so the bindings and listeners below depend on the earlier steps succeeding.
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

			interstitialAd = new InterstitialAd(this,
					FionaApp_Const.FB_INTRESTITIAL_AD_PUB_ID);
			mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this); // admob
			try {
				// A stored "yes" lets this start skip AdsMainActivity once and is then reset to
				// "no", so the next onCreate opens it again. A missing key reads as "no", and any
				// failure here also opens AdsMainActivity.
				SharedPreferences prefs = getSharedPreferences("localadsprefs",
						MODE_PRIVATE);
				String performedStr = prefs.getString("localadsloaded", "no");
				if (performedStr.equalsIgnoreCase("yes")) {
					SharedPreferences localadsprefs = getSharedPreferences(
							"localadsprefs", 0);
					Editor editor = localadsprefs.edit();
					editor.putString("localadsloaded", "no");
					editor.commit();
				} else {
					Intent i = new Intent(this, AdsMainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					overridePendingTransition(0, 0);
					startActivity(i);
				}
			} catch (Exception ex) {
				Log.e("Not data shared", ex.toString());
				Intent i = new Intent(this, AdsMainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				overridePendingTransition(0, 0);
				startActivity(i);
			}
			// Both ad blocks depend on isActive_adMob. When it is false, neither interstitial gets
			// a listener or a load, and the buttons fall through to their direct action.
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
							// fbads records which button asked for the ad: 1 next track, 2 lamp, 3
							// flowers. The branches here repeat those buttons' own actions, so a
							// change to a button must be mirrored in its branch.
							if (fbads == 1) {
								try {
									if (csi < (sL.length - 1)) {
										playSong(csi + 1);
										csi++;
									} else {
										playSong(0);
										csi = 0;
									}
									isP = true;
									if (!isS) {
										bMn.setVisibility(View.VISIBLE);
										bSt.setVisibility(View.VISIBLE);
										bMn.startAnimation(oA);
										bSt.startAnimation(oA);
										isS = true;
									}
								} catch (Exception e) {
								}
								interstitialAd.loadAd();
							}
							if (fbads == 2) {
								try {
									if (isLI) {
										llLF.clearAnimation();
										jWF.removeCallbacks(jWFU);
										jWF.removeCallbacksAndMessages(null);
										bL.setVisibility(View.INVISIBLE);
										bF.setVisibility(View.INVISIBLE);
										bLI.setBackgroundResource(R.drawable.img_lamp);
										bFI.setVisibility(View.VISIBLE);
										jWF2.removeCallbacks(jWFU2);
										jWF2.postDelayed(jWFU2, 100);
										isLI = false;
										// Returning skips the reload calls at the end of this
										// callback.
										return;
									} else {
										bLI.setBackgroundResource(R.drawable.img_lamp2);
										bFI.setVisibility(View.INVISIBLE);
										jWF2.removeCallbacks(jWFU2);
										jWF2.removeCallbacksAndMessages(null);
										myAnim = new MyAnimation(llLF, 200f);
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
										bL.setVisibility(View.VISIBLE);
										bF.setVisibility(View.VISIBLE);
										llLF.setAnimation(myAnim);
										llLF.startAnimation(myAnim);
										jWF.removeCallbacks(jWFU);
										jWF.postDelayed(jWFU, 100);
										isLI = true;
									}
								} catch (Exception e) {
								}
								interstitialAd.loadAd();
							}
							if (fbads == 3) {
								try {
									if (flC) {
										flC = false;
										stopFlowerShower();
										return;
									} else {
										bFl.startAnimation(flAn);
										flC = true;
										startFlowerShower();
										flc++;
										if (flc == 6)
											flc = 0;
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
					interstitialAd.loadAd();
				} catch (Exception ex) {
				}
			}
			if (FionaApp_Const.isActive_adMob) {
				mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdClosed() {
						// admobads records the deferred action: 1 conch, 2 bell toggle, 3 back
						// press. Each branch replays that action once the ad closes.
						if (admobads == 1) {
							try {
								bSh.startAnimation(shAn);
								mpC.start();
							} catch (Exception ex) {
							}
							requestNewInterstitial();
						}
						if (admobads == 2) {
							try {
								if (isBO) {
									ivB.clearAnimation();
									ivB.setVisibility(View.INVISIBLE);
									if (mpBell.isPlaying() && mpBell != null) {
										mpBell.pause();
									}
									bBl.setBackgroundResource(R.drawable.img_s_bell);
									isBO = false;
									return;
								} else {
									ivB.setVisibility(View.VISIBLE);
									ivB.startAnimation(AnimationUtils.loadAnimation(
											MainActivity.this, R.anim.shaking_bell));
									mpBell.start();
									bBl.setBackgroundResource(R.drawable.img_s_bell_p);
									isBO = true;
								}
							} catch (Exception e) {
							}
							requestNewInterstitial();
						}
						// For a back press, closing the ad leads on to AdsMainActivity, just as
						// onBackPressed does when no ad is ready.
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

				requestNewInterstitial();

			}

			bPl = (Button) findViewById(R.id.btnPlay);
			bFI = (Button) findViewById(R.id.flame_icon);
			bLI = (Button) findViewById(R.id.lamp_icon);
			bBl = (Button) findViewById(R.id.btnBell);
			bMn = (Button) findViewById(R.id.btnMini);
			bSt = (Button) findViewById(R.id.btnStop);
			bPr = (Button) findViewById(R.id.btnPrev);
			bN = (Button) findViewById(R.id.btnNxt);
			spb = (SeekBar) findViewById(R.id.spb);
			tvST = (TextView) findViewById(R.id.tvST);
			tvCT = (TextView) findViewById(R.id.tvCT);
			tvTT = (TextView) findViewById(R.id.tvTT);
			tvIS = (TextView) findViewById(R.id.tv_is);

			Resources resources = this.getResources();

			rl = (RelativeLayout) findViewById(R.id.rlFlImg);

			bFl = (Button) findViewById(R.id.flowericon);

			flw = resources.getDimension(R.dimen.flower_width);
			flh = resources.getDimension(R.dimen.flower_height);

			bSh = (Button) findViewById(R.id.shankhicon);
			bBl1 = (Button) findViewById(R.id.bellicon);
			bBl2 = (Button) findViewById(R.id.bellicon1);
			ivB = (ImageView) findViewById(R.id.ivBell);
			llLF = (LinearLayout) findViewById(R.id.ll_lampflame);
			bL = (Button) findViewById(R.id.lamp);
			bF = (Button) findViewById(R.id.flame);
			ivW = (ImageView) findViewById(R.id.ivWallMP);
			// The first wallpaper is set here. wFU increments before showing, so the slideshow
			// continues from index 1.
			ivW.setBackgroundResource(cW[0]);

			// bindFlowers must run before any startFlowerShower call, because startFlowerShower
			// dereferences every FL entry.
			bindFlowers();

			// Two players on the same bell sound let both small bells ring at once. create returns
			// prepared players, so start works without prepare.
			mpC = MediaPlayer.create(this, R.raw.conch_sound);
			mpB1 = MediaPlayer.create(this, R.raw.bell);
			mpB2 = MediaPlayer.create(this, R.raw.bell);
			mpBell = MediaPlayer.create(this, R.raw.bell_ring);

			showIcons();
			// showNotification posts the notification, and cancelNotification in onDestroy and quit
			// cancels it.
			showNotification();

			rA = AnimationUtils.loadAnimation(this, R.anim.rotate);

			// mp stays unprepared until the first playSong. Play, prev, next and the completion
			// listener all reach tracks through playSong.
			mp = new MediaPlayer();
			utils = new Utils();
			spb.setOnSeekBarChangeListener(this);
			// When a track completes, the next one starts, wrapping after the last, so playback
			// runs until stopped.
			mp.setOnCompletionListener(this);
			oA = AnimationUtils.loadAnimation(this, R.anim.btn_anim_out);
			iA = AnimationUtils.loadAnimation(this, R.anim.btn_anim_in);

			ivW.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						showWallpaperDialog();
					} catch (Exception e) {
					}
				}
			});

			blAn1 = AnimationUtils.loadAnimation(this, R.anim.bell_anim);
			bBl1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						bBl1.startAnimation(blAn1);
						mpB1.start();
					} catch (Exception e) {
					}
				}
			});

			blAn2 = AnimationUtils.loadAnimation(this, R.anim.bell_anim);
			bBl2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						bBl2.startAnimation(blAn2);
						mpB2.start();
					} catch (Exception e) {
					}
				}
			});

			shAn = AnimationUtils.loadAnimation(this, R.anim.shankh_flower_anim);
			bSh.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					admobads = 1;
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					} else {
						try {
							bSh.startAnimation(shAn);
							mpC.start();
						} catch (Exception e) {
						}
					}

				}
			});

			flAn = AnimationUtils.loadAnimation(this, R.anim.shankh_flower_anim);
			bFl.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					fbads = 3;
					if ((interstitialAd != null) && (interstitialAd.isAdLoaded())) {
						interstitialAd.show();
					} else {
						try {
							if (flC) {
								flC = false;
								stopFlowerShower();
							} else {
								bFl.startAnimation(flAn);
								flC = true;
								startFlowerShower();
								// flc advances after the shower starts, so the next shower uses the
								// next image, and stopFlowerShower shows that next image on bFl.
								// Wrapping at 6 keeps flc in 0..5.
								flc++;
								if (flc == 6)
									flc = 0;
							}
						} catch (Exception e) {
						}
					}
				}
			});

			bLI.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					fbads = 2;

					if ((interstitialAd != null) && (interstitialAd.isAdLoaded())) {
						interstitialAd.show();
					} else {
						try {
							if (isLI) {
								llLF.clearAnimation();
								jWF.removeCallbacks(jWFU);
								jWF.removeCallbacksAndMessages(null);
								bL.setVisibility(View.INVISIBLE);
								bF.setVisibility(View.INVISIBLE);
								bLI.setBackgroundResource(R.drawable.img_lamp);
								bFI.setVisibility(View.VISIBLE);
								jWF2.removeCallbacks(jWFU2);
								jWF2.postDelayed(jWFU2, 100);
								isLI = false;
							} else {
								bLI.setBackgroundResource(R.drawable.img_lamp2);
								bFI.setVisibility(View.INVISIBLE);
								jWF2.removeCallbacks(jWFU2);
								jWF2.removeCallbacksAndMessages(null);
								myAnim = new MyAnimation(llLF, 200f);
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
								bL.setVisibility(View.VISIBLE);
								bF.setVisibility(View.VISIBLE);
								llLF.setAnimation(myAnim);
								llLF.startAnimation(myAnim);
								jWF.removeCallbacks(jWFU);
								jWF.postDelayed(jWFU, 100);
								isLI = true;
							}
						} catch (Exception e) {
						}
					}
				}
			});

			bBl.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					admobads = 2;
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					} else {

						try {
							if (isBO) {
								ivB.clearAnimation();
								ivB.setVisibility(View.INVISIBLE);
								if (mpBell.isPlaying() && mpBell != null) {
									mpBell.pause();
								}
								bBl.setBackgroundResource(R.drawable.img_s_bell);
								isBO = false;
							} else {
								ivB.setVisibility(View.VISIBLE);
								ivB.startAnimation(AnimationUtils.loadAnimation(
										MainActivity.this, R.anim.shaking_bell));
								mpBell.start();
								bBl.setBackgroundResource(R.drawable.img_s_bell_p);
								isBO = true;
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

			bPr.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// Prev wraps from track 0 to the last index, sL.length - 1.
						if (csi > 0) {
							playSong(csi - 1);
							csi--;
						} else {
							playSong(sL.length - 1);
							csi = sL.length - 1;
						}
						isP = true;
						if (!isS) {
							bMn.setVisibility(View.VISIBLE);
							bSt.setVisibility(View.VISIBLE);
							bMn.startAnimation(oA);
							bSt.startAnimation(oA);
							isS = true;
						}
					} catch (Exception e) {
					}
				}
			});

			bPl.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if (!mp.isPlaying()) {
							if (mp != null) {
								mp.start();
								bPl.setBackgroundResource(R.drawable.btn_pause);
							}
							isP = true;
							// isS false means no track has been loaded since start or since Stop.
							// Play then begins with track 0 and shows the mini and stop buttons.
							if (!isS) {
								playSong(0);
								bMn.setVisibility(View.VISIBLE);
								bSt.setVisibility(View.VISIBLE);
								bMn.startAnimation(oA);
								bSt.startAnimation(oA);
								isS = true;
							}
						} else {
							if (mp != null) {
								mp.pause();
								isP = false;
								bPl.setBackgroundResource(R.drawable.btn_play);
							}
						}
					} catch (Exception e) {
					}
				}
			});

			bN.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					fbads = 1;
					if ((interstitialAd != null) && (interstitialAd.isAdLoaded())) {
						interstitialAd.show();
					} else {
						try {
							// Next wraps from the last index back to 0.
							if (csi < (sL.length - 1)) {
								playSong(csi + 1);
								csi++;
							} else {
								playSong(0);
								csi = 0;
							}
							isP = true;
							if (!isS) {
								bMn.setVisibility(View.VISIBLE);
								bSt.setVisibility(View.VISIBLE);
								bMn.startAnimation(oA);
								bSt.startAnimation(oA);
								isS = true;
							}
						} catch (Exception e) {
						}
					}
				}
			});

			bMn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// This opens the home screen and leaves the activity, and its music,
						// running in the background.
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			});

			bSt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// Stop pauses rather than releases, so playSong can reuse mp through reset.
						// csi returns to 0, and the progress loop is cleared.
						isS = false;
						if (mp.isPlaying() && mp != null) {
							mp.pause();
							bPl.setBackgroundResource(R.drawable.btn_play);
						}
						isP = false;
						csi = 0;
						bMn.startAnimation(iA);
						bSt.startAnimation(iA);
						bMn.setVisibility(View.INVISIBLE);
						bSt.setVisibility(View.INVISIBLE);
						myH.removeCallbacks(mUTT);
						myH.removeCallbacksAndMessages(null);
						tvST.setText(sT[0]);
						spb.setProgress(0);
						tvTT.setText("00:00");
						tvCT.setText("00:00");
					} catch (Exception e) {
					}
				}
			});

			// cycles the wallpaper slideshow interval: 1, 3, 5, 10, 20 seconds, then paused
			tvIS.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						tvIS.startAnimation(rA);
						// Calling stopSlideshow before startSlideshow keeps exactly one wFU
						// pending. Step 6 sets cc to 0, so the next tap lands on step 1.
						cc++;
						if (cc == 1) {
							stopSlideshow();
							sI = 1000;
							tvIS.setText("1");
							startSlideshow();
						} else if (cc == 2) {
							stopSlideshow();
							sI = 3000;
							tvIS.setText("3");
							startSlideshow();
						} else if (cc == 3) {
							stopSlideshow();
							sI = 5000;
							tvIS.setText("5");
							startSlideshow();
						} else if (cc == 4) {
							stopSlideshow();
							sI = 10000;
							tvIS.setText("10");
							startSlideshow();
						} else if (cc == 5) {
							stopSlideshow();
							sI = 20000;
							tvIS.setText("20");
							startSlideshow();
						} else if (cc == 6) {
							stopSlideshow();
							tvIS.setText("||");
							cc = 0;
						}
					} catch (Exception e) {
					}
				}
			});

		} catch (Exception ex) {
		}
	}

	/**
	 * This posts one wFU. Call it only after stopSlideshow, or a second chain runs alongside the
	 * first and doubles the rate.
	 */
	private void startSlideshow() {
		wF.postDelayed(wFU, sI);
	}

	/**
	 * wF carries only wFU, so clearing all its messages touches nothing else.
	 */
	private void stopSlideshow() {
		wF.removeCallbacks(wFU);
		wF.removeCallbacksAndMessages(null);
	}

	/**
	 * mp and the four effect players are released after stopping. Every handler runs on the main
	 * thread, so no mUTT run can reach the released player between the release and the removals
	 * below.
	 */
	@Override
	public void onDestroy() {
		cancelNotification();
		if (mpB1.isPlaying() && mpB1 != null) {
			mpB1.stop();
		}
		if (mpB2.isPlaying() && mpB2 != null) {
			mpB2.stop();
		}
		if (mpC.isPlaying() && mpC != null) {
			mpC.stop();
		}
		if (mpBell.isPlaying() && mpBell != null) {
			mpBell.stop();
		}
		if (mp.isPlaying() && mp != null) {
			mp.stop();
			bPl.setBackgroundResource(R.drawable.btn_play);
		}
		mpB1.release();
		mpB2.release();
		mpC.release();
		mpBell.release();
		mp.release();
		stopSlideshow();
		myH.removeCallbacks(mUTT);
		myH.removeCallbacksAndMessages(null);
		jWF.removeCallbacks(jWFU);
		jWF.removeCallbacksAndMessages(null);
		jWF2.removeCallbacks(jWFU2);
		jWF2.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Only the slideshow and flame loops pause here. The song and the progress loop keep running.
	 */
	@Override
	protected void onPause() {
		stopSlideshow();
		jWF.removeCallbacks(jWFU);
		jWF.removeCallbacksAndMessages(null);
		jWF2.removeCallbacks(jWFU2);
		jWF2.removeCallbacksAndMessages(null);
		super.onPause();
	}

	/**
	 * onResume also runs after onCreate, and that is where the slideshow and both flame loops
	 * first start. Both loops run whether or not the lamp is lit.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		startSlideshow();
		jWF.postDelayed(jWFU, 100);
		jWF2.postDelayed(jWFU2, 100);
	}

	/**
	 * Back never calls the superclass. It leaves for AdsMainActivity, either directly or after the
	 * interstitial closes (admobads 3).
	 */
	@Override
	public void onBackPressed() {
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

	private void rate() {
		try {
			startActivity(new Intent("android.intent.action.VIEW", Uri
					.parse("https://play.google.com/store/apps/details?id=com.example.devotionalapp")));
		} catch (Exception ex) {
		}
	}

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
	 * FL[n] is bound to R.id.fl<n> for n 0..50, and the index gives each flower its place in the
	 * shower.
	 */
	private void bindFlowers() {
		try {
			FL[0] = (Button) findViewById(R.id.fl0);
			FL[1] = (Button) findViewById(R.id.fl1);
			FL[2] = (Button) findViewById(R.id.fl2);
			FL[3] = (Button) findViewById(R.id.fl3);
			FL[4] = (Button) findViewById(R.id.fl4);
			FL[5] = (Button) findViewById(R.id.fl5);
			FL[6] = (Button) findViewById(R.id.fl6);
			FL[7] = (Button) findViewById(R.id.fl7);
			FL[8] = (Button) findViewById(R.id.fl8);
			FL[9] = (Button) findViewById(R.id.fl9);
			FL[10] = (Button) findViewById(R.id.fl10);
			FL[11] = (Button) findViewById(R.id.fl11);
			FL[12] = (Button) findViewById(R.id.fl12);
			FL[13] = (Button) findViewById(R.id.fl13);
			FL[14] = (Button) findViewById(R.id.fl14);
			FL[15] = (Button) findViewById(R.id.fl15);
			FL[16] = (Button) findViewById(R.id.fl16);
			FL[17] = (Button) findViewById(R.id.fl17);
			FL[18] = (Button) findViewById(R.id.fl18);
			FL[19] = (Button) findViewById(R.id.fl19);
			FL[20] = (Button) findViewById(R.id.fl20);
			FL[21] = (Button) findViewById(R.id.fl21);
			FL[22] = (Button) findViewById(R.id.fl22);
			FL[23] = (Button) findViewById(R.id.fl23);
			FL[24] = (Button) findViewById(R.id.fl24);
			FL[25] = (Button) findViewById(R.id.fl25);
			FL[26] = (Button) findViewById(R.id.fl26);
			FL[27] = (Button) findViewById(R.id.fl27);
			FL[28] = (Button) findViewById(R.id.fl28);
			FL[29] = (Button) findViewById(R.id.fl29);
			FL[30] = (Button) findViewById(R.id.fl30);
			FL[31] = (Button) findViewById(R.id.fl31);
			FL[32] = (Button) findViewById(R.id.fl32);
			FL[33] = (Button) findViewById(R.id.fl33);
			FL[34] = (Button) findViewById(R.id.fl34);
			FL[35] = (Button) findViewById(R.id.fl35);
			FL[36] = (Button) findViewById(R.id.fl36);
			FL[37] = (Button) findViewById(R.id.fl37);
			FL[38] = (Button) findViewById(R.id.fl38);
			FL[39] = (Button) findViewById(R.id.fl39);
			FL[40] = (Button) findViewById(R.id.fl40);
			FL[41] = (Button) findViewById(R.id.fl41);
			FL[42] = (Button) findViewById(R.id.fl42);
			FL[43] = (Button) findViewById(R.id.fl43);
			FL[44] = (Button) findViewById(R.id.fl44);
			FL[45] = (Button) findViewById(R.id.fl45);
			FL[46] = (Button) findViewById(R.id.fl46);
			FL[47] = (Button) findViewById(R.id.fl47);
			FL[48] = (Button) findViewById(R.id.fl48);
			FL[49] = (Button) findViewById(R.id.fl49);
			FL[50] = (Button) findViewById(R.id.fl50);
		} catch (Exception ex) {
		}
	}

	private int xlast, ylast;

	/**
	 * After 2 s, the bell, conch and flower icons slide in over 500 ms from one icon width away:
	 * bBl1 and bSh from the left, bBl2 and bFl from the right. Fill-after keeps them at the end
	 * position.
	 */
	private void showIcons() {
		try {
			h = new Handler();
			h.postDelayed(new Runnable() {
				public void run() {
					bsa1 = new TranslateAnimation(
							-MainActivity.this.getResources().getDimension(
									R.dimen.btn_bell_icon_w), 0, 0, 0);
					bsa1.setDuration(500);
					bsa1.setInterpolator(new AccelerateDecelerateInterpolator());
					bBl1.startAnimation(bsa1);
					bsa1.setFillEnabled(true);
					bsa1.setFillAfter(true);

					bsa2 = new TranslateAnimation(MainActivity.this.getResources()
							.getDimension(R.dimen.btn_bell_icon_w), 0, 0, 0);
					bsa2.setDuration(500);
					bsa2.setInterpolator(new AccelerateDecelerateInterpolator());
					bBl2.startAnimation(bsa2);
					bsa2.setFillEnabled(true);
					bsa2.setFillAfter(true);

					TranslateAnimation sa = new TranslateAnimation(-MainActivity.this
							.getResources().getDimension(R.dimen.btn_shankh_icon_w), 0,
							0, 0);
					sa.setDuration(500);
					sa.setInterpolator(new AccelerateDecelerateInterpolator());
					bSh.startAnimation(sa);
					sa.setFillEnabled(true);
					sa.setFillAfter(true);

					TranslateAnimation fa = new TranslateAnimation(MainActivity.this
							.getResources().getDimension(R.dimen.btn_fl_icon_w), 0, 0, 0);
					fa.setDuration(500);
					fa.setInterpolator(new AccelerateDecelerateInterpolator());
					bFl.startAnimation(fa);
					fa.setFillEnabled(true);
					fa.setFillAfter(true);

					bBl1.setVisibility(View.VISIBLE);
					bBl2.setVisibility(View.VISIBLE);
					bSh.setVisibility(View.VISIBLE);
					bFl.setVisibility(View.VISIBLE);
				}
			}, 2000);
		} catch (Exception ex) {
		}
	}

	// showers the flowers along a parabola across the flower area
	private void startFlowerShower() {
		// flc picks the image fl01..fl06 for every flower in this shower. It must stay in 0..5, or
		// the flowers keep their previous image.
		for (int j = 0; j <= 50; j++) {
			if (flc == 0) {
				FL[j].setBackgroundResource(R.drawable.fl01);
			} else if (flc == 1) {
				FL[j].setBackgroundResource(R.drawable.fl02);
			} else if (flc == 2) {
				FL[j].setBackgroundResource(R.drawable.fl03);
			} else if (flc == 3) {
				FL[j].setBackgroundResource(R.drawable.fl04);
			} else if (flc == 4) {
				FL[j].setBackgroundResource(R.drawable.fl05);
			} else if (flc == 5) {
				FL[j].setBackgroundResource(R.drawable.fl06);
			}
		}
		try {
			// fli grows by 51 per call, so its parity flips with every shower. The size of rl is
			// read on the 1st, 3rd, 5th call and so on, and reused on the others.
			if (fli % 2 == 0) {
				xlast = (int) (rl.getWidth() - flw);
				// flw and flh keep the flower's own size inside rl, and a further 50 px stays
				// clear at the bottom.
				ylast = (int) (rl.getHeight() - flh - 50.0f);
			}
			// Each flower i sits at x = xlast*i/50 and moves down from 0 to y = ylast - 4*ylast*(x
			// - xlast/2)²/xlast². The end points therefore read 0 at both edges and ylast in the
			// middle. With xlast 1000 and ylast 400: i 25 gives x 500, y 400; i 10 gives x 200, y
			// 256; i 50 gives x 1000, y 0.
			for (int i = 0; i <= 50; i++) {
				fli++;
				// Flowers 16 to 34 are skipped here, and the next block starts only the even ones
				// among them, so 17, 19, ..., 33 stay hidden. Even flowers outside that band are
				// started twice, and the second animation replaces the first.
				if (!(i >= 16 && i <= 34)) {
					final int x = xlast * i / 50;
					// The arithmetic is long, as ylast*(x - xlast/2)²*4 passes 2^31 on large
					// screens. An xlast of 0 throws ArithmeticException, which the catch below
					// absorbs.
					An[i] = new TranslateAnimation(0, x, 0, x, 0, 0, 0, -(long) ylast
							* (x - xlast / 2) * (x - xlast / 2) * 4 / ((long) xlast * xlast)
							+ ylast);
					An[i].setDuration(3500);
					FL[i].startAnimation(An[i]);
					An[i].setFillAfter(true);
					FL[i].setVisibility(View.VISIBLE);
				}
				if (i % 2 == 0) {
					final int x = xlast * i / 50;
					An[i] = new TranslateAnimation(0, x, 0, x, 0, 0, 0, -(long) ylast
							* (x - xlast / 2) * (x - xlast / 2) * 4 / ((long) xlast * xlast)
							+ ylast);
					An[i].setDuration(3500);
					FL[i].startAnimation(An[i]);
					An[i].setFillAfter(true);
					FL[i].setVisibility(View.VISIBLE);
				}
			}
			if (isC) {
				for (int i = 0; i > 50; i++) {
					fli++;
					if (!(i <= 16 && i >= 34)) {
						final int x = xlast * i / 60;
						An[i] = new TranslateAnimation(0, x, 0, x, 0, 0.5f, 0, -ylast
								* (x - xlast / 2) * (x - xlast / 5) * 4 / (xlast * xlast)
								+ ylast);
						An[i].setDuration(2000);
						FL[i].startAnimation(An[i]);
						An[i].setFillAfter(true);
						FL[i].setVisibility(View.INVISIBLE);
					}
					if (i % 3 == 0) {
						final int x = xlast * i / 60;
						An[i] = new TranslateAnimation(0, x, 0, x, 0, 0.5f, 0, -ylast
								* (x - xlast / 2) * (x - xlast / 3) * 4 / (xlast * xlast)
								+ ylast);
						An[i].setDuration(3500);
						FL[i].startAnimation(An[i]);
						An[i].setFillAfter(true);
						FL[i].setVisibility(View.INVISIBLE);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	private void stopFlowerShower() {
		// Clearing the animation drops the fill-after offset, so hidden flowers go back to their
		// layout positions before the next shower.
		for (int i = 0; i <= 50; i++) {
			FL[i].clearAnimation();
			FL[i].setVisibility(View.INVISIBLE);
		}
		try {
			if (flc == 0) {
				bFl.setBackgroundResource(R.drawable.fl01);
			} else if (flc == 1) {
				bFl.setBackgroundResource(R.drawable.fl02);
			} else if (flc == 2) {
				bFl.setBackgroundResource(R.drawable.fl03);
			} else if (flc == 3) {
				bFl.setBackgroundResource(R.drawable.fl04);
			} else if (flc == 4) {
				bFl.setBackgroundResource(R.drawable.fl05);
			} else if (flc == 5) {
				bFl.setBackgroundResource(R.drawable.fl06);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Scales the wallpaper now on screen, cW[i], to the display size and sets it as the system
	 * wallpaper. Each of the three failure toasts marks a different failing step.
	 */
	private void applyWallpaper() {
		try {
			WallpaperManager wm = WallpaperManager
					.getInstance(getApplicationContext());
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			try {
				// getSize exists from API 11, so older devices use getWidth and getHeight.
				if (Build.VERSION.SDK_INT >= 11) {
					display.getSize(size);
					mW = size.x;
					mH = size.y;
				} else {
					mW = display.getWidth();
					mH = display.getHeight();
				}
			} catch (Exception ex) {
				Toast.makeText(MainActivity.this, "Wallpaper has been set not1.",
						Toast.LENGTH_SHORT).show();
			}
			Bitmap bm = BitmapFactory.decodeResource(this.getResources(), cW[i]);
			Bitmap bm1 = Bitmap.createScaledBitmap(bm, mW, mH, true);
			// One offset step and desired dimensions equal to the screen ask for a single page the
			// size of the display.
			wm.setWallpaperOffsetSteps(1, 1);
			wm.suggestDesiredDimensions(mW, mH);
			try {
				wm.setBitmap(bm1);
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
	 * Copies the current track, sL[csi], to media/audio/ringtones on external storage under its
	 * title. It then registers the file with MediaStore, makes it the default ringtone, and
	 * returns false on an I/O failure.
	 */
	private boolean setRingtone(int rt) {
		InputStream fIn = getBaseContext().getResources().openRawResource(sL[csi]);
		byte[] buffer;

		try {
			buffer = new byte[fIn.available()];
			fIn.read(buffer);
			fIn.close();

			p = Environment.getExternalStorageDirectory().getPath()
					+ "/media/audio/ringtones/";
			// The first five tracks are saved as .ogg and the rest as .mp3, so this rule must
			// follow the order of sL.
			if (csi < 5) {
				fn = sT[csi] + ".ogg";
			} else {
				fn = sT[csi] + ".mp3";
			}

			if (!new File(p).exists()) {
				new File(p).mkdirs();
			}
		} catch (IOException e) {
			return false;
		}

		try {
			FileOutputStream save = new FileOutputStream(p + fn);
			save.write(buffer);
			save.flush();
			save.close();
			// The scan broadcast asks the media scanner to index the new file.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.parse("file://" + p + fn)));

			File bs = new File(p, fn);

			ContentValues values = new ContentValues();

			values.put(MediaStore.MediaColumns.DATA, bs.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, fn);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(bs.getAbsolutePath());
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
		InputStream fIn = getBaseContext().getResources().openRawResource(sL[csi]);
		byte[] buffer;

		try {
			buffer = new byte[fIn.available()];
			fIn.read(buffer);
			fIn.close();

			p = Environment.getExternalStorageDirectory().getPath()
					+ "/media/audio/alarm/";
			if (csi < 5) {
				fn = sT[csi] + ".ogg";
			} else {
				fn = sT[csi] + ".mp3";
			}

			if (!new File(p).exists()) {
				new File(p).mkdirs();
			}
		} catch (IOException e) {
			return false;
		}

		try {
			FileOutputStream save = new FileOutputStream(p + fn);
			save.write(buffer);
			save.flush();
			save.close();
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.parse("file://" + p + fn)));

			File bs = new File(p, fn);

			ContentValues values = new ContentValues();

			values.put(MediaStore.MediaColumns.DATA, bs.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, fn);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(bs.getAbsolutePath());
			Uri newUri = this.getContentResolver().insert(uri, values);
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
		dialog2 = new Dialog(this);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.activity_back);
		dialog2.setTitle("");
		dialog2.setCanceledOnTouchOutside(false);
		dialog2.setCancelable(false);

		dialog2.show();

		Button bResume, bRate, bBShare, bFeed, bquit, bMore;

		bRate = (Button) dialog2.findViewById(R.id.btnrate);
		bRate.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					dialog2.dismiss();
					startSlideshow();
					rate();
				} catch (Exception ex) {
				}
			}
		});

		bBShare = (Button) dialog2.findViewById(R.id.btnshare);
		bBShare.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					dialog2.dismiss();
					startSlideshow();
					share();
				} catch (Exception ex) {
				}
			}
		});

		bFeed = (Button) dialog2.findViewById(R.id.btnfeed);
		bFeed.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					dialog2.dismiss();
					startSlideshow();
					sendmail();
				} catch (Exception ex) {
				}
			}
		});

		bMore = (Button) dialog2.findViewById(R.id.btnmore);
		bMore.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					dialog2.dismiss();
					startSlideshow();
					otherApps();
				} catch (Exception ex) {
				}
			}
		});

		bResume = (Button) dialog2.findViewById(R.id.btnresume);
		bResume.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					dialog2.dismiss();
					startSlideshow();
				} catch (Exception ex) {
				}
			}
		});

		bquit = (Button) dialog2.findViewById(R.id.btnquit);
		bquit.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					quit();
					dialog2.dismiss();
				} catch (Exception ex) {
				}
			}
		});

	}

	/**
	 * Stops every player and callback and cancels the notification before finishing. mp is
	 * released later, in onDestroy.
	 */
	private void quit() {
		if (mpB1.isPlaying() && mpB1 != null) {
			mpB1.stop();
		}
		if (mpB2.isPlaying() && mpB2 != null) {
			mpB2.stop();
		}
		if (mpC.isPlaying() && mpC != null) {
			mpC.stop();
		}
		if (mpBell.isPlaying() && mpBell != null) {
			mpBell.stop();
		}
		if (mp.isPlaying() && mp != null) {
			mp.stop();
			bPl.setBackgroundResource(R.drawable.btn_play);
		}
		stopSlideshow();
		myH.removeCallbacks(mUTT);
		myH.removeCallbacksAndMessages(null);
		jWF.removeCallbacks(jWFU);
		jWF.removeCallbacksAndMessages(null);
		jWF2.removeCallbacks(jWFU2);
		jWF2.removeCallbacksAndMessages(null);
		cancelNotification();
		finish();
	}

	/**
	 * Silences the bells and conch and turns the bell animation off. mpBell is paused rather than
	 * stopped, so a later start() works without prepare.
	 */
	private void silenceOnBack() {
		if (mpB1.isPlaying() && mpB1 != null) {
			mpB1.stop();
		}
		if (mpB2.isPlaying() && mpB2 != null) {
			mpB2.stop();
		}
		if (mpC.isPlaying() && mpC != null) {
			mpC.stop();
		}
		ivB.clearAnimation();
		ivB.setVisibility(View.INVISIBLE);
		if (mpBell.isPlaying() && mpBell != null) {
			mpBell.pause();
		}
		bBl.setBackgroundResource(R.drawable.img_s_bell);
		isBO = false;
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

		Button bcan, bswall, bsrt, bal;

		bswall = (Button) dialog.findViewById(R.id.btnswall);
		bswall.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					// applyWallpaper runs while i is frozen by stopSlideshow, so the image set is
					// the one the user tapped.
					applyWallpaper();
					dialog.dismiss();
					startSlideshow();
				} catch (Exception ex) {
				}
			}
		});

		bsrt = (Button) dialog.findViewById(R.id.btnsrt);
		bsrt.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					if (setRingtone(sL[csi])) {
						Toast.makeText(getApplicationContext(),
								"Ringtone has been set!", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					startSlideshow();
				} catch (Exception ex) {
				}
			}
		});

		bal = (Button) dialog.findViewById(R.id.btnal);
		bal.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					if (setAlarmTone(sL[csi])) {
						Toast.makeText(getApplicationContext(),
								"Alarm tone has been set!", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					startSlideshow();
				} catch (Exception ex) {
				}
			}
		});

		bcan = (Button) dialog.findViewById(R.id.btncan);
		bcan.setOnClickListener(new OnClickListener() {
			public void onClick(View c) {
				try {
					dialog.dismiss();
					startSlideshow();
				} catch (Exception ex) {
				}
			}
		});

	}

	public void playSong(int si) {

		AssetFileDescriptor afd;

		afd = getResources().openRawResourceFd(sL[si]);

		try {
			// reset returns mp to the Idle state from any state, which setDataSource requires.
			// Without it, loading a second track throws IllegalStateException.
			mp.reset();
			// Raw resources live inside the package file, so the start offset and length select
			// this track's bytes within it.
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getDeclaredLength());
			afd.close();
			// prepare blocks until the track can play. Errors of these three kinds are only
			// printed, and callers still move csi to the new index.
			mp.prepare();
			mp.start();
			isP = true;
			bPl.setBackgroundResource(R.drawable.btn_pause);

			spb.setProgress(0);
			spb.setMax(100);
			// updateProgressBar posts mUTT, which first runs 100 ms later. Callers set csi after
			// playSong returns, so the title it shows is already the new one.
			updateProgressBar();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void updateProgressBar() {
		myH.postDelayed(mUTT, 100);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

	}

	/**
	 * Stopping updates while dragging keeps mUTT from moving the thumb under the finger.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		myH.removeCallbacks(mUTT);
	}

	/**
	 * The seek bar runs 0..100, as set in playSong. progressToTimer turns the progress into a
	 * position within tMS before seeking, and then updates resume.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		myH.removeCallbacks(mUTT);
		int tMS = mp.getDuration();
		int cPos = utils.progressToTimer(seekBar.getProgress(), tMS);
		mp.seekTo(cPos);
		updateProgressBar();
	}

	public void onCompletion(MediaPlayer mp) {
		try {
			if (csi < (sL.length - 1)) {
				playSong(csi + 1);
				csi++;
			} else {
				playSong(0);
				csi = 0;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Posts notification NID. Tapping it brings back the existing instance through SINGLE_TOP and
	 * CLEAR_TOP, and FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 1.
	 */
	private void showNotification() {
		try {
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

			nm = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
			// build() exists from API 16, so older devices use getNotification().
			if (Build.VERSION.SDK_INT >= 16)
				nm.notify(NID, mBuilder.build());
			else
				nm.notify(NID, mBuilder.getNotification());
		} catch (Exception ex) {
		}
	}

	/**
	 * nm is null if showNotification failed, and the catch absorbs the resulting exception.
	 */
	private void cancelNotification() {
		try {
			nm.cancel(NID);
		} catch (Exception ex) {
		}
	}
}
