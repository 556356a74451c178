/*
 * Lists the signed-in user's scan records and lets the user select and delete them. onCreate wires
 * the views, hands the shared _recode list to RecordListSwipeAdapter and starts MySearchTask,
 * which loads records off the main thread and refills _recode. Each view refresh then goes through
 * the handler's UPDATE_LIST message, which updates the list, swaps in the empty-state view and
 * shows or hides the edit bar. The edit button toggles editstatus, which the handler reads and
 * which drives the adapter's edit flag. The adapter reports checkbox changes back through
 * checked(), keeping the select-all box in step.
 */
package com.vallavex.zhuisu.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavex.zhuisu.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.vallavex.zhuisu.adapter.Checckbox;
import com.vallavex.zhuisu.adapter.RecordListSwipeAdapter;
import com.vallavex.zhuisu.db.ProduceRecordDaoService;
import com.vallavex.zhuisu.entity.Record;
import com.vallavex.zhuisu.exception.CrashApplication;
import com.vallavex.zhuisu.util.LoginStatus;
import com.vallavex.zhuisu.util.ToastUtil;
import com.vallavex.zhuisu.zxing.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends Activity implements View.OnClickListener,Checckbox{
	private Button _back;
	private TextView titleid ;
	private RelativeLayout _titleBar;
	/**
	 * Same list instance the adapter receives in onCreate, so refilling it in onPostExecute
	 * changes what the list shows without creating a new adapter.
	 */
	private ArrayList<Record>_recode=new ArrayList<Record>();
	private RecordListSwipeAdapter _adapter;
	private View  footerView;
	private ListView listview;
	private RelativeLayout _norecord,_deletere;
	public CheckBox _cb;
	/**
	 * True in normal viewing mode and false while editing; the handler hides the footer and edit
	 * bar only when it is true.
	 */
	public boolean editstatus=true;
	private ImageView _imageview,_arrowid;
	private Button _edit,_goascan,_showlaw;
	private EditText _edits;
	private ProduceRecordDaoService _precord;
	private LinearLayout _editre;
	/**
	 * Set from the "src" extra in onCreate; the back button returns to the NFC scan screen only
	 * when it equals "NFC".
	 */
	private String	src="";
	/**
	 * On KitKat and later, draws a tinted translucent status bar and grows the title bar by the
	 * status-bar height. It pads the title, back, edit and arrow views down by the same amount so
	 * they sit below the bar. It needs those views already found, which is why onCreate calls it
	 * last.
	 */
	private void initSystemBar() { 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this); 
			setTranslucentStatus(true);
			tintManager.setStatusBarTintEnabled(true); 
			tintManager.setStatusBarTintResource(R.color.titlebar);
			int statusBarHeight = getResources().getDimensionPixelSize(R.dimen.statusbar);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) _titleBar.getLayoutParams();
			lp.height += statusBarHeight;
			_titleBar.setLayoutParams(lp);
			titleid.setPadding(0, statusBarHeight, 0, 0);
			_back.setPadding(0, statusBarHeight, 0, 0);
			_edit.setPadding(0, statusBarHeight, 0, 0);
			_arrowid.setPadding(0, statusBarHeight, 0, 0);
			_titleBar.getBackground().setAlpha(255);
	} 
		_titleBar.getBackground().setAlpha(255);
	} 
	/**
	 * Reapplies only the tint on resume; the height growth in initSystemBar is additive, so
	 * repeating it here would enlarge the title bar on every resume.
	 */
	private void resumeSystemBar() { 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this); 
			setTranslucentStatus(true);
			tintManager.setStatusBarTintEnabled(true); 
			tintManager.setStatusBarTintResource(R.color.titlebar);
			_titleBar.getBackground().setAlpha(255);
		} 
			_titleBar.getBackground().setAlpha(255);
	}
	@Override
	protected void onResume() {
		resumeSystemBar();
		super.onResume();
	}
	/**
	 * Sets or clears the translucent-status bit on the window attributes and writes them back,
	 * leaving the other flags as they were.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT) 
	private void setTranslucentStatus(boolean on) { 
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes(); 
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS; 
		if (on) { 
			winParams.flags |= bits; 
		} else { 
			winParams.flags &= ~bits; 
		} 
		win.setAttributes(winParams); 
	} 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		Intent intent=getIntent();
		src=intent.getStringExtra("src");
		_imageview=(ImageView) this.findViewById(R.id.imageview);
		_adapter=new RecordListSwipeAdapter(this, R.id.recorddate);
		LayoutInflater inflater = LayoutInflater.from(this);
    	footerView = inflater.inflate(R.layout.listrecordfooter,null);
		_adapter.setObjects(_recode);
		listview=(ListView) this.findViewById(R.id.listrecord);
		// The footer is added before setAdapter and stays hidden until the handler sees edit mode.
		listview.addFooterView(footerView);
		listview.setAdapter(_adapter);
		_back=(Button)this.findViewById(R.id.back);
		_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to the scanner this screen came from, NFC or camera, and finishes so
				// that pressing back does not come here again.
				if("NFC".equals(src)){
					Intent intent = new Intent();
					intent.setClass(RecordActivity.this, NFCScanAcitivity.class);
					startActivity(intent);
				}else{
				Intent intent = new Intent();
				intent.setClass(RecordActivity.this, CaptureActivity.class);
				startActivity(intent);
				}
				RecordActivity.this.finish();
			}
		});
		_titleBar=(RelativeLayout)this.findViewById(R.id.login_top_layout);
		titleid=(TextView) this.findViewById(R.id.title);
		_cb=(CheckBox) this.findViewById(R.id.cb);
		_arrowid=(ImageView) this.findViewById(R.id.arrowid);
		_norecord=(RelativeLayout) this.findViewById(R.id.norecord);
		_deletere=(RelativeLayout) this.findViewById(R.id.deletere);
		_edit=(Button) this.findViewById(R.id.editbutton);
		_editre=(LinearLayout) this.findViewById(R.id.buttonbo2);
		_editre.setVisibility(View.GONE);
		_goascan=(Button) this.findViewById(R.id.goscan);
		_precord=new ProduceRecordDaoService(this);
		_adapter.set_checckbox(this);
		_deletere.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Asks for confirmation only when some record is checked; otherwise message 1
					// shows a prompt toast.
					if(_adapter.isSelected()){
						showDelateDialog();
					}else{
						handler.sendEmptyMessage(1);
					}
			}
		});
		_showlaw=(Button) this.findViewById(R.id.loginshow);
		_showlaw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent collect=new Intent();
				collect.setClass(RecordActivity.this, MyResourceDemo.class);
				RecordActivity.this.startActivity(collect);
			}
		});
		_cb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Copies the select-all box state onto every record, then refreshes so each row's
				// checkbox redraws.
				CheckStatus(_cb.isChecked());
				handler.sendEmptyMessage(UPDATE_LIST);
			}
		});
		_norecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RecordActivity.this, CaptureActivity.class);
				startActivity(intent);
				RecordActivity.this.finish();
			}
		});
		_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles edit mode: the button label and the law button's visibility switch, the
				// adapter shows or hides row checkboxes, and the refresh redraws the rows and the
				// edit bar.
				if(editstatus){
					_adapter.setEdit(true);
					_edit.setText("取消");
					_showlaw.setVisibility(View.GONE);
					editstatus=false;
				}else{
					_edit.setText("编辑");
					_showlaw.setVisibility(View.VISIBLE);
					_adapter.setEdit(false);
					editstatus=true;
				}
				handler.sendEmptyMessage(UPDATE_LIST);
			}
		});
		_goascan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RecordActivity.this, CaptureActivity.class);
				startActivity(intent);
				RecordActivity.this.finish();
			}
		});
		initSystemBar();
	    // Loading starts only after the views are set up, because onPostExecute posts to the
	    // handler, which touches them.
	    MySearchTask _task =new MySearchTask() ;
	    _task.execute("");
	    // Registers this activity with CrashApplication.
	    CrashApplication.getInstance().addActivity(this);
	}
	public void CheckStatus(boolean isChecked){
		_adapter.setAllchecked(isChecked);
	}
	/**
	 * doInBackground queries the current user's records off the main thread. onPostExecute runs on
	 * the UI thread, replaces _recode's contents with those records and posts UPDATE_LIST.
	 */
	public class MySearchTask extends AsyncTask<String, Void, List<Record>>  {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ArrayList<Record> _recodes=new ArrayList<Record>();
		@Override
		protected void onPostExecute(List<Record> result) {
			_recode.clear();
			_recode.addAll(_recodes);
			handler.sendEmptyMessage(UPDATE_LIST);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<Record> doInBackground(String... params) {
			_recodes=_precord.queryDateInfos(LoginStatus.usrename);
			return _recodes;
		}
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		initImageForWidth();
	}
	private static final int UPDATE_LIST = 0 ;
	 public void initImageForWidth(){		
	 } 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Notifies the adapter, then shows the empty-state view instead of the list when no
			// records remain.
			case UPDATE_LIST:
				_adapter.notifyDataSetChanged();
				if(_adapter.getCount()==0){
					_norecord.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}else{
					_norecord.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
				if(editstatus){
					footerView.setVisibility(View.GONE);
					_editre.setVisibility(View.GONE);
					// Negative top padding equal to the footer's height collapses it, in addition
					// to making it GONE.
					footerView.setPadding(0, -footerView.getHeight(), 0, 0);
				}else{
					footerView.setVisibility(View.VISIBLE);
					_editre.setVisibility(View.VISIBLE);
					footerView.setPadding(0, 0, 0, 0);
	}
				break;
			// Sent by the delete button when no record is selected.
			case 1:
				ToastUtil.showToastCenter(RecordActivity.this, "请选择要删除的记录", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sscrecord:
			Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			this.startActivity(intent);
			break;
		}
		
	}
	/**
	 * Opens this screen from the given activity and finishes that activity.
	 */
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, RecordActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	/**
	 * On confirm, passes the adapter's list to deleteList, reloads the user's records into the
	 * adapter and refreshes. Cancel only closes the dialog.
	 */
	private void showDelateDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("删除扫描记录后，商品的相关消息也将删除，确定要删除吗？");
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//删除指定记录
				_precord.deleteList(_adapter.getObjects());
				_adapter.setObjects(_precord.queryDateInfos(LoginStatus.usrename));
				handler.sendEmptyMessage(UPDATE_LIST);
				
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setCancelable(true).show();
	}
	/**
	 * The adapter passes true only when every record is checked, so the select-all box mirrors
	 * that state.
	 */
	@Override
	public void checked(boolean flag) {
		_cb.setChecked(flag);
	}
}
