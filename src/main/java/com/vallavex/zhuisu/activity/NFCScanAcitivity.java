/*
 * Lets the user read a product's NFC tag and opens that product's page in BrowserNewActivity.
 * onCreate stores screen and device details in Constants and wires the title-bar buttons to the QR
 * scanner and to RecordActivity. It also shows the agreement dialog until that is accepted.
 * Reading starts only after acceptance, from window focus or onResume, and each start consumes the
 * shouldStartNFC flag once. startNFC gives an nfcProduct a Handler whose message codes choose an
 * error dialog or navigation. Error dialogs set the flag again so reading restarts; onPause and
 * onResume disable and re-enable the reader, and onDestroy cancels a pending read.
 */
package com.vallavex.zhuisu.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallavex.zhuisu.PermisionUtils;
import com.vallavex.zhuisu.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.vallavex.zhuisu.exception.CrashApplication;
import com.vallavex.zhuisu.thread.NFCVerifyThread;
import com.vallavex.zhuisu.util.Constants;
import com.vallavex.zhuisu.zxing.CaptureActivity;
import com.dillon.nfc.nfcProduct;

public class NFCScanAcitivity extends Activity {
	private AlertDialog _alert;
	private TextView titleid;
	private Button back;
	private RelativeLayout _titleBar;
	private View showload;
	private AnimationDrawable rocketAnimation;
	private String productInfoId;
	private boolean shouldStartNFC;
	private nfcProduct nfcWorker;
	private NFCVerifyThread thread;
	private boolean isNfcWorking;
	private SharedPreferences sp;
	private boolean ischeck = true;

	/**
	 * Android calls this two-argument overload only for activities declared with persistableMode
	 * persistAcrossReboots; the real setup is in the one-argument onCreate.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState,
			@Nullable PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	/**
	 * Receives results from NFCVerifyThread. Code 1 offers a retry that starts a fresh thread,
	 * code 2 shows a failure whose confirm button closes the screen, and any other code is
	 * ignored.
	 */
	Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages are dropped until a verification thread has been started, and once the
			// screen is finishing, as it has no window left for a dialog.
			if (thread == null || isFinishing()) {
				return;
			}
			switch (msg.what) {

			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NFCScanAcitivity.this).setTitle(R.string.prompt)
						.setMessage(R.string.network_error)
						.setPositiveButton(R.string.retry,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										showLoadingAnimation();
										initThread();
									}
								});
				builder.setCancelable(false).show();
				break;
			case 2:
				// obj is cast to String; when it is null the dialog shows only its title.
				String errorString = (String) msg.obj;
				final AlertDialog.Builder _builer = new AlertDialog.Builder(
						NFCScanAcitivity.this)
						.setTitle("获取防伪信息失败")
						.setNegativeButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).setCancelable(false);
				if (errorString != null) {
					_builer.setMessage(errorString);
				}
				_builer.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Replacing the thread field also lets resultHandler deliver messages, because it drops them
	 * while thread is null.
	 */
	private void initThread() {
		thread = new NFCVerifyThread(resultHandler, productInfoId, true,
				NFCScanAcitivity.this, false);
		showLoadingAnimation();
		thread.start();
	}

	private void startNFC() {
		// Marks a read as pending; onDestroy cancels the worker only while this is true, and any
		// result code in cases 0, 1, 3 or 4 clears it.
		isNfcWorking = true;

		// Maps the worker's codes: 0 is a successful read, while 1, 3 and 4 are errors with a
		// message. Any other code, for example 2, falls to default, which sets isNfcWorking back
		// to true so nothing happens and reading continues.
		Handler nfcHandler = new Handler() {
			public void handleMessage(Message msg) {
				isNfcWorking = false;
				String error = null;
				switch (msg.what) {
				case 0:
					error = null;
					break;
				case 1:
					error = "网络连接失败！";
					break;
				case 3:
					error = "NFC打开失败！";
					break;
				case 4:
					error = "NFC信息读取失败！";
					break;
				default:
					// other messages: keep waiting for a tag
					isNfcWorking = true;
					break;
				}
				if (!isNfcWorking) {
					if (error != null) {
						// The dialog's retry button and its cancel both set shouldStartNFC, so the
						// next focus or resume calls startNFC again.
						stopLoadingAnimationWithAlert(true, error);
					} else {
						// On success the tag id becomes productInfoId and verification starts. The
						// browser then opens Constants.URL followed by the id; an id of "ABC"
						// gives Constants.URL + "ABC". After finish(), resultHandler drops later
						// thread messages because isFinishing() is true.
						productInfoId = nfcWorker.getTagIdString();
						initThread();
						String url = Constants.URL + productInfoId;
						Intent intent = new Intent();
						intent.putExtra("url", url);
						intent.putExtra("src", "NFC");
						intent.setClass(NFCScanAcitivity.this,
								BrowserNewActivity.class);
						startActivity(intent);

						finish();
					}
				}
			}
		};
		// Builds a new worker on each call. The enable result is handled this way: 0 means
		// reading, -2 gives the unsupported-device dialog that leads to the QR scanner, and any
		// other nonzero code gives the NFC settings dialog.
		nfcWorker = new nfcProduct(this);
		nfcWorker.setHandler(nfcHandler);
		int code = nfcWorker.enable(this);
		if (code != 0) {
			if (code == -2) {
				stopLoadingAnimationWithAlert(false, "该设备不支持NFC");
			} else {
				 shownfcseeting(true, "请在手机设置中开启NFC.");
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only the translucent-status bit is set or cleared; the window's other flags are kept.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * From KitKat on, the status bar is made translucent and tinted, so the title bar sits under
	 * it. The bar's height is increased by the status-bar dimension and its back button and title
	 * are padded down by the same amount. For example, a 48px bar with a 24px status bar becomes
	 * 72px.
	 */
	private void initSystemBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			setTranslucentStatus(true);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.titlebar);

			int statusbarHeight = getResources().getDimensionPixelSize(
					R.dimen.statusbar);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _titleBar
					.getLayoutParams();
			layoutParams.height += statusbarHeight;
			_titleBar.setLayoutParams(layoutParams);
			back.setPadding(0, statusbarHeight, 0, 0);
			titleid.setPadding(0, statusbarHeight, 0, 0);
		}
		// Alpha 255 makes the title-bar background fully opaque on every API level.
		_titleBar.getBackground().setAlpha(255);
	}

	/**
	 * The dismiss-labelled button ends the whole process, the message button opens MyResourceDemo
	 * over the still-open dialog, and the check button records acceptance.
	 */
	public void showAgreementDialog() {
		View diaView = LayoutInflater.from(this).inflate(
				R.layout.start_dialog, null);

		Button showmessage = (Button) diaView.findViewById(R.id.showmessage);
		Button check = (Button) diaView.findViewById(R.id.check);
		Button Dis = (Button) diaView.findViewById(R.id.dis);
		TextView diams = (TextView) diaView.findViewById(R.id.diams);

		final Dialog dialog = new Dialog(this, R.style.BottomDialog);
		dialog.setContentView(diaView);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setTitle("服务协议和隐私政策");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog is 80% of the screen width; a 1080px screen gives 864px.
		params.width = (int) (screenWidth * 0.8);
		dialog.getWindow().setAttributes(params);

		dialog.show();
		Dis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				System.exit(0);

			}
		});
		showmessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(NFCScanAcitivity.this, MyResourceDemo.class);
				startActivity(intent);
			}
		});
		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Editor editor = sp.edit();
				editor.putBoolean("isfirst", false);
				// Clearing ischeck is what allows NFC to start. When the dialog closes, the window
				// regains focus, so onWindowFocusChanged starts reading even though onResume does
				// not run again.
				ischeck = false;
				// commit writes synchronously, so a later launch reads isfirst as false and skips
				// the dialog.
				editor.commit();
			}
		});

	}

	private void showLoadingAnimation() {
		// The frame animation is looked up from the layout once and cached; later calls only
		// restart it.
		if (rocketAnimation == null) {
			showload.setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) this.findViewById(R.id.load);
			imageView.setBackgroundResource(R.drawable.verify_anim);
			rocketAnimation = (AnimationDrawable) imageView.getBackground();
		}
		rocketAnimation.start();
	}

	private void stopLoadingAnimation() {
		showload.setVisibility(View.GONE);
		if (rocketAnimation != null) {
			rocketAnimation.stop();
		}
	}

	/**
	 * When flag is true the dialog offers retry and re-arms shouldStartNFC. When it is false,
	 * confirm goes to the QR scanner and closes this screen, while cancelling just closes the
	 * dialog.
	 */
	private void stopLoadingAnimationWithAlert(boolean flag, String info) {
		stopLoadingAnimation();
		Builder builder = new AlertDialog.Builder(NFCScanAcitivity.this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.messgeview, null);
		TextView title = (TextView) layout.findViewById(R.id.message);
		title.setText(info);
		builder.setView(layout);
		builder.setTitle(R.string.prompt);
		TextView tempTextView = new TextView(this);
		tempTextView.setGravity(Gravity.CENTER);
		tempTextView.setText(R.string.prompt);
		tempTextView.setTextSize(20);
		tempTextView.setPadding(0, 30, 0, 30);
		tempTextView.setTextColor(Color.parseColor("#38AFD8"));
		builder.setCustomTitle(tempTextView);
		if (flag) {
			builder.setPositiveButton(R.string.retry,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							shouldStartNFC = true;
						}
					});
			builder.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					shouldStartNFC = true;
				}
			});
		} else {
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setClass(NFCScanAcitivity.this,
									CaptureActivity.class);
							startActivity(intent);

							finish();
						}
					});
		}
		builder.setCancelable(true).show();
	}

	private void shownfcseeting(boolean flag, String info) {
		stopLoadingAnimation();
		Builder builder = new AlertDialog.Builder(NFCScanAcitivity.this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.messgeview, null);
		TextView title = (TextView) layout.findViewById(R.id.message);
		title.setText(info);
		builder.setView(layout);

		TextView tempTextView = new TextView(this);
		tempTextView.setGravity(Gravity.CENTER);
		tempTextView.setText("NFC打开失败");
		tempTextView.setTextSize(20);
		tempTextView.setPadding(0, 30, 0, 30);
		tempTextView.setTextColor(Color.parseColor("#38AFD8"));
		builder.setCustomTitle(tempTextView);
		// With flag true, "go to settings" re-arms shouldStartNFC before opening the system NFC
		// settings, so coming back resumes the screen and starts reading again.
		if (flag) {
			builder.setPositiveButton("去设置",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							shouldStartNFC = true;
							startActivity(new Intent(
									Settings.ACTION_NFC_SETTINGS));
						}
					});
			builder.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					shouldStartNFC = true;
				}
			});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		} else {
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							finish();
						}
					});
		}
		builder.setCancelable(true);
		// The dialog is kept in _alert so that onResume can dismiss it when the user returns from
		// the settings screen.
		_alert = builder.create();
		_alert.show();
		// getButton returns the button only after the dialog is shown, so the colour is set after
		// show().
		_alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
				getResources().getColor(R.color.titlebar));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfcscan);

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.CAMERA }, 1);

		}
		PermisionUtils.verifyStoragePermissions(this);

		// Screen size and device model are stored in global Constants fields; for example, winsize
		// becomes "1080*1920".
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Constants.width = screenWidth;
		Constants.height = screenHeight;
		Constants.winsize = screenWidth + "*" + screenHeight;
		Constants.model = Build.MODEL;
		Constants.manufacturer = Build.MANUFACTURER;

		// Armed here so that the first focus or resume after the agreement is accepted starts the
		// reader.
		shouldStartNFC = true;
		showload = findViewById(R.id.showload);
		_titleBar = (RelativeLayout) findViewById(R.id.login_top_layout);

		back = (Button) findViewById(R.id.back);
		titleid = (TextView) findViewById(R.id.titieid);
		findViewById(R.id.busstonsd).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent();
						intent.setClass(NFCScanAcitivity.this,
								CaptureActivity.class);
						startActivity(intent);

						finish();
					}
				});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("src", "NFC");
				intent.setClass(NFCScanAcitivity.this, RecordActivity.class);
				startActivity(intent);

				finish();
			}
		});
		initSystemBar();
		CrashApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		// isfirst defaults to true, so the agreement dialog appears on every launch until the
		// check button stores false.
		ischeck = sp.getBoolean("isfirst", true);
		
		if (ischeck) {
			showAgreementDialog();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This focus path covers acceptance of the agreement while the activity is already
		// resumed. Clearing the flag first keeps the focus and resume paths from both starting a
		// reader.
		if (hasFocus && this.shouldStartNFC && !ischeck) {
			shouldStartNFC = false;
			startNFC();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Tag intents that arrive before startNFC has created a worker are ignored.
		if (nfcWorker != null) {
			nfcWorker.resolveIntent(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (_alert != null) {
			_alert.dismiss();
		}

		// Once the agreement is accepted, this consumes shouldStartNFC, including the first resume
		// after onCreate. Otherwise the existing reader is re-enabled, pairing with disable in onPause.
		if (shouldStartNFC && !ischeck) {
			shouldStartNFC = false;
			startNFC();
		} else {
			if (nfcWorker != null) {
				nfcWorker.enable(this);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		if (nfcWorker != null) {
			nfcWorker.disable(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {

		System.out.println("---------------onDestroy---------------");
		// cancle is called only while a read is still pending; a finished read has already cleared
		// isNfcWorking.
		if (isNfcWorking) {
			nfcWorker.cancle();
		}

		super.onDestroy();

	}
}
