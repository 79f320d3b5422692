/*
 * Shows the pages of one article in a full-screen gallery, with title and caption, zoom buttons,
 * stepping to the previous or next article, and saving or sharing the selected picture.
 * GetSubpagesTask and GetImageTask do the loading; their results reach the UI thread through
 * handler, which fills the gallery via showSubpages. position, lastPosition and finishLoadFlag are
 * static, so every open page writes the same values, and onResume restores them for the visible
 * page. Sharing first makes sure an account exists, then asks for text and passes the cached file
 * to ShareTask.
 */
package cn.garmevio.InterPhoto.subpages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.programa.model.Gather;
import cn.garmevio.InterPhoto.sina20.OAuth2Auth;
import cn.garmevio.InterPhoto.subpages.adapter.GalleryAdapter;
import cn.garmevio.InterPhoto.subpages.custom.MyOnTouchListener;
import cn.garmevio.InterPhoto.subpages.custom.SubpagesGallery;
import cn.garmevio.InterPhoto.subpages.model.Image;
import cn.garmevio.InterPhoto.subpages.model.SubPages;
import cn.garmevio.InterPhoto.subpages.task.GetImageTask;
import cn.garmevio.InterPhoto.subpages.task.GetSubpagesTask;
import cn.garmevio.InterPhoto.subpages.task.LoginTask;
import cn.garmevio.InterPhoto.subpages.task.ShareTask;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.StreamTools;
import cn.garmevio.InterPhoto.util.TextViewMultilineEllipse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 文章的大图页面：图片画廊、标题与说明、放大缩小、前后文章的加载、保存与分享
 */
public class SubpagesActivity extends Activity {
	/** 画廊当前选中的图片位置 */
	public static int position;
	/** 画廊最后一张图片的位置 */
	public static int lastPosition;
	/** 文章加载完成后为 true；在首末图继续滑动时清为 false，直到下一篇文章加载完成 */
	public static boolean finishLoadFlag;

	/**
	 * Request code checked in onActivityResult to recognize the return from the Sina authorization
	 * screen.
	 */
	private static final int REQUEST_SINA_AUTH = 1;
	/**
	 * Each zoom-in multiplies by 1.25, so from 1 the levels run 1.25, 1.5625, 1.95, 2.44, 3.05,
	 * 3.81 and then stop at ZOOM_MAX.
	 */
	private static final float ZOOM_STEP = 1.25f;
	private static final float ZOOM_MAX = 4f;

	public SubpagesGallery subGallery;
	private MyProgressBar progressbar;
	private TextView loadText;
	private TextView frameTitle;
	private TextViewMultilineEllipse frameInfo;
	private View frame;
	private SubPages subPages;
	/**
	 * Non-null only when the page was opened from a column article. It decides whether the list
	 * button is shown and is passed on to ProgramaListActivity.
	 */
	private Gather pGather;
	/**
	 * Tag of the picture to select first; showSubpages uses it once and then clears it.
	 */
	private String subpagesTag;
	/** 本页的文章正在加载 */
	private boolean loading;
	/**
	 * Current zoom level relative to fit-to-view; 1 means not zoomed.
	 */
	private float zoom = 1;
	/** 被放大的图片，选中别的图片时还原 */
	private ImageView zoomed;
	private MyOnTouchListener touchListener;
	private SharedPreferences sharedPreferences;
	private AlertDialog loginDialog;

	/**
	 * Created on the UI thread, so messages sent from background tasks are handled there and may
	 * touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.GET_SUBPAGES_SUCESS:
				// Clearing loading before the pages are shown lets onResume compute finishLoadFlag
				// from an up-to-date value.
				loading = false;
				showSubpages((SubPages) msg.getData().getParcelable(Constant.SUBPAGES_OBJ));
				break;
			case Constant.GET_SUBPAGES_ERROR:
				loading = false;
				progressbar.setVisibility(View.GONE);
				loadText.setText("加载失败，请检查网络");
				loadText.setVisibility(View.VISIBLE);
				// Set true on failure as well, so the page does not stay marked as waiting for a
				// load that has ended.
				finishLoadFlag = true;
				break;
			case Constant.PRE_SUBPAGES_SUCESS:
				// With no previous or next address, load only re-arms finishLoadFlag, or reports
				// failure if no article is shown yet.
				load(subPages == null ? null : subPages.getPre_resource());
				break;
			case Constant.NXT_SUBPAGES_SUCESS:
				load(subPages == null ? null : subPages.getNxt_resource());
				break;
			case Constant.LOGIN_SUCESS:
				String pocoId = msg.getData().getString(Constant.LOGIN_RESULT);
				// The id is stored first so later shares skip the login dialog; then the share
				// dialog opens for the target carried in the message.
				sharedPreferences.edit().putString(Constant.POCO_ID, pocoId).commit();
				showShareDialog(msg.getData().getInt(Constant.SHARE_TO), pocoId);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.subpages_main);
		sharedPreferences = getSharedPreferences(Constant.PREFENCES_NAME, MODE_PRIVATE);

		subGallery = (SubpagesGallery) findViewById(R.id.image);
		progressbar = (MyProgressBar) findViewById(R.id.progressbar);
		loadText = (TextView) findViewById(R.id.load_text);
		frame = findViewById(R.id.frame);
		frameTitle = (TextView) findViewById(R.id.frame_title);
		// The caption view is built in code with three lines and an ellipsis, then placed into the
		// frame_info container.
		frameInfo = new TextViewMultilineEllipse(this);
		frameInfo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		frameInfo.setMaxLines(3);
		frameInfo.setPadding(2, 5, 5, 5);
		frameInfo.setEllipsis(" .... ");
		frameInfo.setEllipsisMore("");
		frameInfo.setTextColor(Color.WHITE);
		((LinearLayout) findViewById(R.id.frame_info)).addView(frameInfo);

		// 从栏目文章进入时带 gather_obj 与 pgather_obj，从人物、周刊与读图进入时带 subpages_res
		Bundle bundle = getIntent().getExtras();
		String res;
		cn.garmevio.InterPhoto.subject.model.Gather gather = (cn.garmevio.InterPhoto.subject.model.Gather) bundle
				.get(Constant.GATHER_OBJ);
		// When opened from a column article, the address comes from the gather's image and the
		// parent column is kept for the list button. Otherwise the address and the optional start
		// tag come straight from the extras.
		if (gather != null) {
			res = gather.getImage().getRes();
			pGather = (Gather) bundle.get(Constant.PGATHER_OBJ);
		} else {
			res = bundle.getString(Constant.SUBPAGES_RES);
			subpagesTag = bundle.getString(Constant.SUBPAGES_TAG);
		}

		Button list = (Button) findViewById(R.id.list);
		list.setVisibility(pGather == null ? View.GONE : View.VISIBLE);
		list.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SubpagesActivity.this, ProgramaListActivity.class);
				intent.putExtra(Constant.PGATHER_OBJ, pGather);
				startActivity(intent);
			}
		});
		findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				frame.setVisibility(frame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(R.id.zoom_in).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both buttons clamp the level: zooming in stays at or below ZOOM_MAX, and zooming
				// out never goes below 1, the fitted size.
				zoom(Math.min(zoom * ZOOM_STEP, ZOOM_MAX));
			}
		});
		findViewById(R.id.zoom_out).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zoom(Math.max(zoom / ZOOM_STEP, 1));
			}
		});

		DisplayMetrics dm = getResources().getDisplayMetrics();
		touchListener = new MyOnTouchListener(this, dm);
		// MyOnTouchListener gets the screen metrics here and, later, the zoomed size and drag
		// limits from zoom.
		subGallery.setOnTouchListener(touchListener);
		subGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
				// Reset runs before position changes, so the previous picture drops back to fit
				// and the touch listener forgets its zoomed size.
				resetZoom();
				position = p;
				Image image = subPages.getImages().get(p);
				// Title and caption follow the selection; literal backslash-r sequences are
				// stripped from the caption.
				frameTitle.setText(image.getTitle().replaceAll("#8226;", "\\."));
				frameInfo.setText(image.getAlt().replaceAll("\\\\r", ""));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Cleared until the first article arrives, so the page is not treated as ready.
		finishLoadFlag = false;
		load(res);
	}

	/**
	 * 位置与加载标志是各文章页共用的静态字段：回到本页时（如从列表打开的另一文章页返回）按本页的画廊恢复
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (subPages != null) {
			position = subGallery.getSelectedItemPosition();
			lastPosition = subGallery.getCount() - 1;
			finishLoadFlag = !loading;
		}
	}

	/**
	 * 加载一篇文章的大图页；没有地址时不加载，并允许下一次加载（还没有显示文章时，如打开的是广告，则提示加载失败）
	 */
	private void load(String res) {
		if (res == null || res.equals("")) {
			if (subPages == null) {
				handler.sendEmptyMessage(Constant.GET_SUBPAGES_ERROR);
			}
			finishLoadFlag = true;
			return;
		}
		// loading stays true until handler receives success or error; onResume reads it to rebuild
		// finishLoadFlag.
		loading = true;
		progressbar.setVisibility(View.VISIBLE);
		loadText.setVisibility(View.GONE);
		new GetSubpagesTask(handler, frameTitle, frameInfo, this).execute(res);
	}

	private void showSubpages(SubPages pages) {
		subPages = pages;
		ArrayList<Image> images = pages.getImages();
		GalleryAdapter adapter = new GalleryAdapter(this, images);
		// A fresh adapter replaces the previous article's pictures, so the gallery starts over
		// from the new list.
		subGallery.setAdapter(adapter);
		position = 0;
		lastPosition = images.size() - 1;
		// The loop does not stop at a match, so if several pictures share the tag, the last one is
		// selected.
		for (int i = 0; subpagesTag != null && i < images.size(); i++) {
			if (subpagesTag.equals(images.get(i).getTag())) {
				subGallery.setSelection(i);
				position = i;
			}
		}
		// 只按标签定位第一次打开的文章
		subpagesTag = null;
		// 分三段下载大图，全部下载完成后隐藏进度条
		int size = images.size();
		// Splits the pictures into three index ranges of block items, rounding up: 9 pictures give
		// block 3 and the ranges 0-2, 3-5 and 6-8, while 12 give block 4.
		int block = size % 3 == 0 ? size / 3 : size / 3 + 1;
		for (int i = 0; i < 3; i++) {
			new GetImageTask(this, adapter, images, progressbar, i * block, i * block + block - 1).execute();
		}
		// The article counts as loaded as soon as the gallery is filled, before the pictures
		// finish downloading.
		finishLoadFlag = true;
	}

	/**
	 * 把选中的图片缩放到适应屏幕大小的 level 倍；大于屏幕时交给 MyOnTouchListener 在边界内拖动
	 */
	private void zoom(float level) {
		ImageView iv = (ImageView) subGallery.getSelectedView();
		Drawable d = iv == null ? null : iv.getDrawable();
		// There is nothing to scale until the picture is decoded and the view has been laid out.
		if (d == null || iv.getWidth() == 0) {
			return;
		}
		zoom = level;
		// fit is the scale at which the whole picture fits the view; a 600x400 picture in a
		// 480x800 view gives min(0.8, 2.0) = 0.8.
		float fit = Math.min((float) iv.getWidth() / d.getIntrinsicWidth(), (float) iv.getHeight() / d.getIntrinsicHeight());
		// At level 1.25 that picture becomes 600x400 on screen, and the translation below is
		// ((480-600)/2, (800-400)/2) = (-60, 200), which keeps it centered.
		int width = Math.round(d.getIntrinsicWidth() * fit * level);
		int height = Math.round(d.getIntrinsicHeight() * fit * level);
		Matrix m = new Matrix();
		m.postScale(fit * level, fit * level);
		m.postTranslate((iv.getWidth() - width) / 2f, (iv.getHeight() - height) / 2f);
		// The MATRIX scale type is required for setImageMatrix to take effect; resetZoom switches
		// back to FIT_CENTER.
		iv.setScaleType(ImageView.ScaleType.MATRIX);
		zoomed = iv;
		iv.setImageMatrix(m);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		touchListener.setCurrentImageWidth(width);
		touchListener.setCurrentImageHeight(height);
		// Drag limits are half the overflow on each side: 600 pixels wide on a 480-pixel screen
		// allows 60 pixels each way, and a picture no larger than the screen gets 0.
		touchListener.scrollXLeft = touchListener.scrollXRight = Math.max(0, (width - dm.widthPixels) / 2f);
		touchListener.scrollYLeft = touchListener.scrollYRight = Math.max(0, (height - dm.heightPixels) / 2f);
	}

	private void resetZoom() {
		if (zoomed != null) {
			zoomed.setScaleType(ImageView.ScaleType.FIT_CENTER);
			zoomed = null;
		}
		zoom = 1;
		// Sizes go back to 0, undoing what zoom gave the listener.
		touchListener.setCurrentImageWidth(0);
		touchListener.setCurrentImageHeight(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.subpages, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.subpages_menu_pre:
			// Menu stepping stays inside the gallery; the selection listener then updates
			// position.
			if (position > 0) {
				subGallery.setSelection(position - 1);
			}
			break;
		case R.id.subpages_menu_next:
			if (position < subGallery.getCount() - 1) {
				subGallery.setSelection(position + 1);
			}
			break;
		case R.id.subpages_menu_save:
			save();
			break;
		case R.id.subpages_menu_share:
			// Item 0 maps to SHARE_TO_POCO and item 1 to SHARE_TO_SINA.
			new AlertDialog.Builder(this).setTitle("分享到").setItems(new String[] { "POCO", "新浪微博" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							share(which == 0 ? Constant.SHARE_TO_POCO : Constant.SHARE_TO_SINA);
						}
					}).show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 选中图片的本地缓存文件；图片还未下载完成时为 null
	 */
	private File selectedFile() {
		// position is a shared static, so it is checked against this article's list before use.
		if (subPages == null || position >= subPages.getImages().size()) {
			return null;
		}
		String src = subPages.getImages().get(position).getSrc();
		// Only a src that starts with URL_HEAD points at a downloaded file; cutting off the first
		// URL_LENGTH characters gives the path.
		return src != null && src.startsWith(Constant.URL_HEAD) ? new File(src.substring(Constant.URL_LENGTH)) : null;
	}

	/**
	 * 把选中的图片保存到 SD 卡的图片目录
	 */
	private void save() {
		File file = selectedFile();
		if (file == null) {
			Toast.makeText(this, "图片尚未加载完成", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD卡不存在", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			// Saves into an InterPhoto folder under the public pictures directory, which is
			// created if it is absent.
			File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "InterPhoto");
			dir.mkdirs();
			// The target is the cache file name plus .jpg, so saving the same picture again
			// overwrites the earlier copy.
			File saved = new File(dir, file.getName() + ".jpg");
			FileOutputStream out = new FileOutputStream(saved);
			// StreamTools.readStream reads the whole file into memory, and it is written out in
			// one call.
			out.write(StreamTools.readStream(new FileInputStream(file)));
			out.close();
			Toast.makeText(this, "图片已保存到 " + saved.getAbsolutePath(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 分享前先确认帐号：POCO 没有保存的 id 时先登录，新浪没有保存的令牌时先授权
	 */
	private void share(int shareTo) {
		if (shareTo == Constant.SHARE_TO_POCO) {
			// A missing id opens the login dialog; the LOGIN_SUCESS case in handler stores the id
			// and continues to the share dialog.
			String pocoId = sharedPreferences.getString(Constant.POCO_ID, null);
			if (pocoId == null) {
				showLoginDialog();
			} else {
				showShareDialog(shareTo, pocoId);
			}
		} else {
			// A stored Sina token means authorization has already happened, so the share dialog
			// opens with the uid from OAuth2Auth.qSinaWeiboUid.
			String token = getSharedPreferences(OAuth2Auth.SP_NAME, MODE_PRIVATE).getString("XW_SinaToken", null);
			if (token == null) {
				Intent intent = new Intent(this, OAuth2Auth.class);
				intent.putExtra(OAuth2Auth.EXTRA_TYPE, OAuth2Auth.TYPE_SINA_WEIBO);
				// The outcome is handled in onActivityResult.
				startActivityForResult(intent, REQUEST_SINA_AUTH);
			} else {
				showShareDialog(shareTo, OAuth2Auth.qSinaWeiboUid(this));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; the share dialog opens only if authorization left a
		// token in preferences.
		String token = getSharedPreferences(OAuth2Auth.SP_NAME, MODE_PRIVATE).getString("XW_SinaToken", null);
		if (requestCode == REQUEST_SINA_AUTH && token != null) {
			showShareDialog(Constant.SHARE_TO_SINA, OAuth2Auth.qSinaWeiboUid(this));
		}
	}

	private void showLoginDialog() {
		final View view = getLayoutInflater().inflate(R.layout.login_dialog, null);
		// The dialog is kept in a field and handed to LoginTask along with the typed username and
		// password.
		loginDialog = new AlertDialog.Builder(this).setTitle("登录POCO").setView(view)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String username = ((EditText) view.findViewById(R.id.username_edit)).getText().toString();
						String password = ((EditText) view.findViewById(R.id.password_edit)).getText().toString();
						new LoginTask(Constant.SHARE_TO_POCO, handler, loginDialog, SubpagesActivity.this).execute(username,
								password);
					}
				}).setNegativeButton("取消", null).create();
		loginDialog.show();
	}

	/**
	 * 输入分享的文字后发出选中的图片；loginResult 为 POCO 的 id 或新浪的 uid（分享成功后记为新浪帐号）
	 */
	private void showShareDialog(final int shareTo, final String loginResult) {
		final View view = getLayoutInflater().inflate(R.layout.share_dialog, null);
		// A one-element array lets the click listener reach the dialog, which is still being built
		// in the same statement.
		final AlertDialog[] shareDialog = new AlertDialog[1];
		shareDialog[0] = new AlertDialog.Builder(this).setTitle(shareTo == Constant.SHARE_TO_POCO ? "分享到POCO" : "分享到新浪微博")
				.setView(view).setPositiveButton("发送", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The picture is checked again at send time, because downloads may still
						// have been running when the dialog opened.
						File file = selectedFile();
						if (file == null) {
							Toast.makeText(SubpagesActivity.this, "图片尚未加载完成", Toast.LENGTH_SHORT).show();
							return;
						}
						String content = ((EditText) view.findViewById(R.id.share_edit)).getText().toString();
						// ShareTask receives a preferences editor, the dialog, the text, the
						// account value, and the cached file together with its name.
						new ShareTask(SubpagesActivity.this, shareTo, sharedPreferences.edit(), shareDialog[0], content,
								loginResult, file.getName(), file).execute();
					}
				}).setNegativeButton("取消", null).create();
		shareDialog[0].show();
	}
}
