/*
 * Demo game screen that runs the SuperPlatform SDK through its whole flow. onCreate inflates the
 * layout, looks up and wires the buttons in init(), then starts SDK initialisation, whose success
 * shows the login button. The login, switch-account, pay, share, data-collect and exit actions
 * call into SuperPlatform.getInstance() and report results through listener callbacks. Those
 * callbacks mostly show toasts and switch between three view states: login button, loading
 * progress, or main content. Each lifecycle override calls super and then forwards to the SDK, and
 * both Back and the exit button go through the SDK logout, which decides how the game quits.
 */
package com.example.channelsdk.demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperShareListener;

public class MainActivity extends Activity {
	/**
	 * Holds the spinner and its text; it is visible only while showContentViews simulates loading.
	 */
	private LinearLayout progressBarLayout;
	/**
	 * The game panel of feature buttons, hidden until the simulated load has finished.
	 */
	private LinearLayout mainContentLayout;
	private TextView dialogTv;
	private Button loginBtn;
	private Button entryplatformBtn;
	private Button switchaccountBtn;
	private EditText priceEt;
	private Button payBtn;
	private Button collectGameCreateRoleDataBtn;
	private Button collectGameRoleEntryDataBtn;
	
	private Button shareBtn;
	private Button nearbyUserBtn;
	private Button registerYaoUserBtn;
	private Button unregisterYaoUserBtn;
	private Button exitBtn;
	
	/**
	 * 退出游戏
	 */
	private void exit() {
		// Branches on API level: below FROYO (API 8) the package is restarted through
		// ActivityManager; otherwise the SDK exit hook runs, the home screen is brought forward
		// and the process is ended.
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt < Build.VERSION_CODES.FROYO) {
			// 2.1及以下版本
			ActivityManager activityManager = (ActivityManager) MainActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.restartPackage(MainActivity.this.getPackageName());
		} else {
			// 2.2及以上版本
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The SDK exit runs before the home intent and System.exit(0), because nothing after
			// System.exit executes.
			SuperPlatform.getInstance().exit(MainActivity.this);
			MainActivity.this.startActivity(home);
			System.exit(0);
		}
	}
	
	/**
	 * 隐藏所有View
	 */
	private void hideAllViews() {
		// Posted to the UI thread so it can be called from SDK callbacks on any thread; if already
		// on the UI thread, runOnUiThread runs the block at once.
		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginBtn.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.GONE);
				mainContentLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 页面初始化
	 */
	private void init() {
		// Every field is assigned here, so init() must run after setContentView and before
		// initSdk(), whose callbacks touch these views.
		progressBarLayout = (LinearLayout) findViewById(R.id.progressBarLayout);
		mainContentLayout = (LinearLayout) findViewById(R.id.mainContentLayout);
		dialogTv = (TextView) findViewById(R.id.textView1);
		
		loginBtn = (Button) findViewById(R.id.loginButton);
		loginBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 进入登入界面
				SuperPlatform.getInstance().login(MainActivity.this, new SuperLoginListener() {
					// 登入成功回调
					@Override
					public void onLoginSuccess(SuperLogin login) {
						showToast("登入成功\n加载数据角色！");
						// false selects the first-load text; onSwitchAccountSuccess passes true to
						// show the reload text instead.
						showContentViews(false);
					}
					
					// 登入失败回调
					@Override
					public void onLoginFail(String msg) {
						showToast("登入失败\n\nmsg = "+ msg);
					}
					
					// 登入取消回调
					@Override
					public void onLoginCancel() {
						showToast("取消登入");
					}
					
					// 切换账号成功回调
					@Override
					public void onSwitchAccountSuccess(SuperLogin login) {
						showToast("切换帐号成功\n先释放旧角色，再重新加载游戏角色！");
						
						// 在真实的项目中，游戏需要重新加载角色
						showContentViews(true);
					}
					
					// 通知需要重新登入
					@Override
					public void onNoticeGameToSwitchAccount() {
						showToast("游戏弹出登入页面");
						// The SDK asks the game to log in again, so the screen goes back to
						// showing only the login button.
						showLoginViews();
					}
				});
			}
		});
		
		entryplatformBtn = (Button) findViewById(R.id.entryplatformBtn);
		// When the SDK reports no platform centre, the button gets no listener and is shown greyed
		// out with a suffix instead.
		if (SuperPlatform.getInstance().isHasPlatform()) {
			entryplatformBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SuperPlatform.getInstance().enterPlatform(MainActivity.this);
				}
			});
		} else {
			entryplatformBtn.setText(entryplatformBtn.getText() +
					"(不可用状态)");
			entryplatformBtn.setTextColor(Color.GRAY);
			entryplatformBtn.setClickable(false);
		}
		
		switchaccountBtn = (Button) findViewById(R.id.switchaccountBtn);
		// Same pattern as the platform button: a listener only if the SDK supports account
		// switching.
		if (SuperPlatform.getInstance().isHasSwitchAccount()) {
			switchaccountBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SuperPlatform.getInstance().switchAccount(
							MainActivity.this);
				}
			});
		} else {
			switchaccountBtn.setText(switchaccountBtn.getText() +
					"(不可用状态)");
			switchaccountBtn.setTextColor(Color.GRAY);
			switchaccountBtn.setClickable(false);
		}
		
		priceEt = (EditText) findViewById(R.id.priceEt);
		payBtn = (Button) findViewById(R.id.payBtn);
		payBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("pay", "payBtn_click");
				
				String price = priceEt.getText().toString();
				// Empty input is rejected here; non-numeric text or a value beyond int range is
				// caught by the parse below.
				if (price == null || price.equals("") || price.length() <= 0) {
					showToast("支付金额有误！");
				} else {
					int p;
					try {
						p = Integer.parseInt(price);
					} catch (NumberFormatException e) {
						showToast("支付金额有误！");
						return;
					}
					// Only negatives are rejected, so "0" passes and is sent as a zero-price
					// order.
					if (p < 0) {
						showToast("支付金额有误！");
					} else {
						PayInfo order = new PayInfo();
						order.setPrice(p);
						order.setProductName("元宝");
						order.setServerId("1");
						order.setOrder("20130412191122-002-002");
						// The long literal makes the product count a long multiplication, so a
						// large price cannot overflow int: input "6" gives price 6 and a count of
						// 60.
						order.setProductNumber(p * 10L);					
						
						SuperPlatform.getInstance().pay(MainActivity.this, order, new SuperPayListener() {
							@Override
							public void onComplete() {
								showToast("支付成功！");
							}
							
							@Override
							public void onCancel() {
								showToast("支付取消！");
							}
							
							@Override
							public void onFail(String msg) {
								showToast("支付失败！");
							}
						});
					}
				}
			}
		});
		
		collectGameCreateRoleDataBtn = (Button) findViewById(R.id.collectGameCreateRoleDataBtn);
		collectGameRoleEntryDataBtn = (Button) findViewById(R.id.collectGameRoleEntryDataBtn);
		
		collectGameCreateRoleDataBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 类型2：创建角色
				CollectInfo upInfo = new CollectInfo(2,
						"1", "益玩测试服", "12000", "superSdkDemo测试", 0, "create role");
				SuperPlatform.getInstance().collectData(MainActivity.this, upInfo);
			}
		});
		
		collectGameRoleEntryDataBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 类型1：进入游戏
				CollectInfo upInfo = new CollectInfo(1,
						"1", "益玩测试服", "12000", "superSdkDemo测试",
						119, "create role");
				SuperPlatform.getInstance().collectData(MainActivity.this, upInfo);
			}
		});
		
		shareBtn = (Button) findViewById(R.id.shareBtn);
		shareBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the SDK share board; the result arrives only through the listener, which
				// just shows a toast.
				SuperPlatform.getInstance().enterShareBoardView(MainActivity.this,
						1, "1234567890", new SuperShareListener() {
					
					@Override
					public void onSuccess() {
						showToast("分享成功");
					}
					
					@Override
					public void onFail(String msg) {
						showToast("分享失败!");
					}
					
					@Override
					public void onCancel() {
						showToast("取消分享!");
					}
				});
			}
		});
		
		nearbyUserBtn = (Button) findViewById(R.id.nearbyUserBtn);
		// This button never gets a listener; it is always shown greyed out and not clickable.
		nearbyUserBtn.setText(nearbyUserBtn.getText() +
				"(不可用状态)");
		nearbyUserBtn.setTextColor(Color.GRAY);
		nearbyUserBtn.setClickable(false);
		
		registerYaoUserBtn = (Button) findViewById(R.id.registerYaoUserBtn);
		unregisterYaoUserBtn = (Button) findViewById(R.id.unregisterYaoUserBtn);
		registerYaoUserBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Registers shake-to-share with the same arguments and listener behaviour as the
				// share board; the button below unregisters it.
				SuperPlatform.getInstance().registerShareShake(
						MainActivity.this, 1, "1234567890", new SuperShareListener() {
					
					@Override
					public void onSuccess() {
						showToast("分享成功");
					}
					
					@Override
					public void onFail(String msg) {
						showToast("分享失败!");
					}
					
					@Override
					public void onCancel() {
						showToast("取消分享!");
					}
				});
			}
		});
		
		unregisterYaoUserBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SuperPlatform.getInstance().unregisterShareShake(MainActivity.this);
			}
		});
		
		exitBtn = (Button) findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The exit button follows the same SDK logout path as the Back key.
				onBackPressedCancel();
			}
		});
	}
	
	/**
	 * 进行登入SDK初始化
	 */
	private void initSdk() {
		InitInfo initInfo = new InitInfo();
		initInfo.setAppId("YOUR_APP_ID");
		initInfo.setSignKey("YOUR_SIGN_KEY");
		initInfo.setPacketId("10000");
		// Debug mode 1 is passed to the SDK; success shows the login button, failure hides every
		// view and leaves nothing to interact with.
		initInfo.setDebugMode(1);		
		
		SuperPlatform.getInstance().init(MainActivity.this, initInfo, new SuperInitListener() {
			@Override
			public void onSuccess() {
				showToast("初始化成功！");
				showLoginViews();
			}
			
			@Override
			public void onFail(String msg) {
				showToast("初始化失败！");
				hideAllViews();
			}
		});
	}
	
	/**
	 * 注销登入
	 */
	private void logout() {
		// Logging out and quitting share one path: the SDK logout callback decides whether the
		// game exits.
		onBackPressedCancel();
	}
	
	/**
	 * 显示游戏内容界面，并且根据是否重新加载不同的等待信息
	 */
	private void showContentViews(final boolean isSwitchAccount) {
		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginBtn.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.VISIBLE);
				mainContentLayout.setVisibility(View.GONE);
				if (isSwitchAccount) {
					dialogTv.setText("模拟重新加载数据角色中，请稍候...");
				} else {
					dialogTv.setText("模拟加载数据角色中，请稍候...");
				}
				
				// 模拟延迟5秒钟
				new Handler(new Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						loginBtn.setVisibility(View.GONE);
						progressBarLayout.setVisibility(View.GONE);
						mainContentLayout.setVisibility(View.VISIBLE);
						// Returning false only reports the message as unhandled by the callback;
						// the view changes above have already been applied.
						return false;
					}
				}).sendEmptyMessageDelayed(0, 5000);
			}
		});
	}
	
	/**
	 * 显示登入界面
	 */
	private void showLoginViews() {
		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginBtn.setVisibility(View.VISIBLE);
				progressBarLayout.setVisibility(View.GONE);
				mainContentLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 显示信息
	 * @param msg
	 */
	private void showToast(final String msg) {
		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Toasts must be shown from the UI thread, so every SDK callback routes its text
				// through here.
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The SDK gets its onCreate before init() and initSdk(), so it is set up before any SDK
		// call from the buttons or initialisation.
		SuperPlatform.getInstance().onCreate(this);
		// 初始化CP界面
		init();
		// 初始化SDK
		initSdk();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SuperPlatform.getInstance().onDestroy(this);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandleBackBtn = false;
        // Only the first Back event is used; held-key repeats and other keys get the default
        // handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && 0 == event.getRepeatCount()) {
        	// 点击返回按钮时需要处理的方法
        	logout();
            // Returning true consumes Back, so the activity is not finished by default and the SDK
            // logout flow decides instead.
            isHandleBackBtn = true;
        }
        else {
        	isHandleBackBtn = super.onKeyDown(keyCode, event);
        }
        return isHandleBackBtn;
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SuperPlatform.getInstance().onNewIntent(this, intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Like the other lifecycle overrides, super runs first and then the SDK gets the same
		// event.
		SuperPlatform.getInstance().onPause(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		SuperPlatform.getInstance().onRestart(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SuperPlatform.getInstance().onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		SuperPlatform.getInstance().onStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SuperPlatform.getInstance().onStop(this);
	}
	
	///////////////////////以上都是CP操作过程///////////////////////
	// 调用平台注销接口，按平台回调直接退出或弹出CP自带退出框
	public void onBackPressedCancel() {
		// The SDK chooses the exit style: onGameExit closes at once, while onGamePopExitDialog
		// leaves confirmation to the game.
		SuperPlatform.getInstance().logout(this, new SuperLogoutListener() {
			@Override
			public void onGameExit() {
				finish();
				exit();
			}

			@Override
			public void onGamePopExitDialog() {
				Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setTitle("CP自带退出框");
				// Not cancelable, so Back or a touch outside cannot close it; only the two buttons
				// can.
				builder.setCancelable(false);
				builder.setMessage("您确定要退出游戏吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// finish() and dismiss() run before exit(), because exit() can end the
						// process and nothing after it would run.
						finish();
						dialog.dismiss();
						exit();
					}
				});
				builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
	}
}
