/*
 * Shows a settings screen for the stored account ids and the image cache. Everything is kept in
 * the "interphoto" SharedPreferences. pocoid and sinaid are displayed and can each be removed, and
 * saveSpace selects either the app cache directory (true, the default) or an interphoto folder on
 * external storage (false). onCreate sums the chosen folder's file sizes on a worker thread. The
 * clear button deletes files there that are not in DownloadImage.uriSet on another thread. Both
 * threads report back through handler, which updates the views on the main thread.
 */
package cn.garmevio.InterPhoto.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.util.DownloadImage;

import java.io.File;

/**
 * 
 * @Description 设置：帐号 & 管理缓存
 * 
 */

public class SetPrefActivity extends Activity{
	private ImageView setprefImage_01;
	private ImageView setprefImage_02;
	private LinearLayout setprefLayout_01;
	private LinearLayout setprefLayout_02;	
	private TextView accountsPocoText;
	private TextView accountsSinaText;
	private Button removeButton;
	private Button removeButton1;
	private Button removeButton2;
	private TextView fileLengthText;
	private LinearLayout myAccountsContent1;
	private LinearLayout myAccountsContent2;
	private TextView myAccountsTitle;
	private File fileDir;
	private long fileLength;
	private ProgressDialog progressDialog;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String pocoId;
	private String sinaId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.setpref);
		
		sharedPreferences = getSharedPreferences("interphoto", MODE_PRIVATE); 
		
		// A missing key reads as true, so the internal cache directory is used until external
		// storage is chosen.
		boolean saveSpace = sharedPreferences.getBoolean("saveSpace", true);
		
		setprefLayout_01 = (LinearLayout)findViewById(R.id.setpref_layout_01);
		setprefLayout_02 = (LinearLayout)findViewById(R.id.setpref_layout_02);
		setprefImage_01 = (ImageView)findViewById(R.id.setpref_image_01);	
		setprefImage_02 = (ImageView)findViewById(R.id.setpref_image_02);
		fileLengthText = (TextView)findViewById(R.id.file_length_text);
		removeButton = (Button)findViewById(R.id.remove_button);
		removeButton1=(Button)findViewById(R.id.remove_button1);
		removeButton2=(Button)findViewById(R.id.remove_button2);
		accountsPocoText = (TextView)findViewById(R.id.accounts_poco_text);
		accountsSinaText = (TextView)findViewById(R.id.accounts_sina_text);
		ClickListener clickListener = new ClickListener();
		setprefLayout_01.setOnClickListener(clickListener);
		setprefLayout_02.setOnClickListener(clickListener);
		myAccountsTitle=(TextView)findViewById(R.id.set_mycaccounts_title);
		myAccountsContent1=(LinearLayout)findViewById(R.id.set_mycaccounts_linelayout1);
		myAccountsContent2=(LinearLayout)findViewById(R.id.set_mycaccounts_linelayout2);
		
		removeButton.setOnClickListener(clickListener);	
		findViewById(R.id.back).setOnClickListener(clickListener);
		
		// One editor is kept for the activity's lifetime and shared by the remove buttons and the
		// storage-choice clicks; each change is committed immediately.
		editor=sharedPreferences.edit();
		
		pocoId=sharedPreferences.getString("pocoid", null);
		sinaId=sharedPreferences.getString("sinaid", null);
		
		// With neither id stored, the whole accounts section is hidden. Otherwise a missing id
		// shows an italic placeholder at size 13.
		if(pocoId==null && sinaId== null){
			myAccountsContent1.setVisibility(View.GONE);
			myAccountsContent2.setVisibility(View.GONE);
			myAccountsTitle.setVisibility(View.GONE);
		}else{
			if(pocoId!=null){
				accountsPocoText.setText(pocoId);
			}else{
				accountsPocoText.setText(Html.fromHtml("<i>"	+ "无POCO帐号登录" + "</i>"));
				accountsPocoText.setTextSize(13);
			}
			if(sinaId !=null){
				// Sina ids longer than 8 characters are cut to their first 8 plus "...", so a
				// 12-character id shows 8 characters and the ellipsis.
				if(sinaId.length()>8){					
					accountsSinaText.setText(sinaId.substring(0,8)+ "...");
					
				}else{
					accountsSinaText.setText(sinaId);
				}				
			}else{
				accountsSinaText.setText(Html.fromHtml("<i>"	+ "无新浪帐号登录" + "</i>"));	
				accountsSinaText.setTextSize(13);
			}
			
		}
		
		removeButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			editor.remove("pocoid");	
			// The label changes only if commit reports that the removal was written.
			if(editor.commit()){
				accountsPocoText.setText(Html.fromHtml("<i>"	+ "无POCO帐号登录" + "</i>"));
				accountsPocoText.setTextSize(13);
				}
			}
		});
		
		removeButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editor.remove("sinaid");
			if(editor.commit()){
				accountsSinaText.setText(Html.fromHtml("<i>"	+ "无新浪帐号登录" + "</i>"));
				accountsSinaText.setTextSize(13);
				}
			}
		});
		
		

		// fileDir is fixed here. Changing the storage choice later on this screen updates the
		// preference and the marks but not fileDir, so the size and clearing use this folder until
		// the screen is opened again.
		if(saveSpace){			
			setprefImage_01.setVisibility(View.VISIBLE);	
			fileDir = this.getCacheDir();
		}else{
			setprefImage_02.setVisibility(View.VISIBLE);				
			fileDir=new File(Environment.getExternalStorageDirectory(),"interphoto");
		}				
		
		new Thread(new Runnable() {		
			@Override
			public void run() {
				if(fileDir.exists()){
					// Only direct children are counted, because listFiles does not descend into
					// subfolders; the handler reads the sum after this loop ends.
					for(File f:fileDir.listFiles()){
						fileLength += f.length();
					}
				}				
				handler.sendEmptyMessage(MESSAGE_UPDATE_FILE_LENGHT);
			}
		}).start();
	}
	
	// 删除缓存目录中未被使用的文件
	private void removeCache(){
		if(fileDir.exists()){
			for(File f:fileDir.listFiles()){
				// Files whose absolute path is in DownloadImage.uriSet are kept; every other file
				// in the folder is deleted.
				if(!DownloadImage.uriSet.contains(f.getAbsolutePath())){
					f.delete();
				}
			}
		}
	}

	private static final int MESSAGE_UPDATE_FILE_LENGHT = 99;
	private static final int MESSAGE_REMOVE = 100;
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may update
	 * views that the worker threads do not touch.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_UPDATE_FILE_LENGHT:
				// Sizes above 1 MiB show whole megabytes and smaller ones show whole kilobytes,
				// both truncated: 3,500,000 bytes shows 3M, 500,000 shows 488K, and exactly
				// 1,048,576 shows 1024K.
				if(fileLength > 1024*1024){
					fileLengthText.setText("共" + fileLength/(1024*1024)+"M");
				}else{
					fileLengthText.setText("共"+fileLength/(1024)+"K");
				}
				break;
			case MESSAGE_REMOVE:
				progressDialog.dismiss();
				fileLengthText.setText("共"+0+"K");
				Toast.makeText(SetPrefActivity.this, "清除完成", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	
	private final class ClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.setpref_layout_01:	
				setprefImage_01.setVisibility(View.VISIBLE);	
				setprefImage_02.setVisibility(View.INVISIBLE);				
				editor.putBoolean("saveSpace", true);
				editor.commit();
				break;
			case R.id.setpref_layout_02:
				// External storage is chosen only when it is mounted; otherwise a toast is shown
				// and the saved choice stays as it was.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					setprefImage_01.setVisibility(View.INVISIBLE);	
					setprefImage_02.setVisibility(View.VISIBLE);
					editor.putBoolean("saveSpace", false);
					editor.commit();
				}else{
					Toast.makeText(SetPrefActivity.this, "SD卡不存在", Toast.LENGTH_LONG).show();
				}				
				break;
			case R.id.remove_button:
				AlertDialog.Builder builder = new AlertDialog.Builder(SetPrefActivity.this);
				builder.setMessage("确定要清除吗?");
				builder.setTitle("提示");
				// Not cancelable, so the dialog closes only through its two buttons.
				builder.setCancelable(false);
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The progress dialog is shown before the worker starts and is dismissed
						// by the MESSAGE_REMOVE case of handler.
						progressDialog = ProgressDialog.show(SetPrefActivity.this, null, "处理中...");  
						progressDialog.setCancelable(true);
						new Thread(new Runnable() {							
							@Override
							public void run() {
								removeCache();
								handler.sendEmptyMessage(MESSAGE_REMOVE);
							}
						}).start();
					}
				});
				
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				break;
			default:
				break;
			}
		}
	}
}
