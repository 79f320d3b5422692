/*
 * Shows the entries of one subject as a list, then fills in their icons in the background.
 * onCreate reads the parent gather from the intent and fetches the subject from that gather's text
 * resource on a HandlerThread. The main-thread handler then builds the adapter and queues icon
 * jobs back on the same worker thread. Each icon job rewrites image srcs in the shared subject and
 * posts a list refresh to the main thread. Tapping a row opens SubpagesActivity with both gathers
 * and closes this screen.
 */
package cn.garmevio.InterPhoto.subpages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.programa.model.Gather;
import cn.garmevio.InterPhoto.subject.model.Subject;
import cn.garmevio.InterPhoto.subject.service.SubjectService;
import cn.garmevio.InterPhoto.subpages.adapter.ListViewAdapter;
import cn.garmevio.InterPhoto.util.Constant;

import java.util.ArrayList;

/**
 * Subject Activity界面
 */
public class ProgramaListActivity extends Activity {

	private TextView title;
	private Button btnCancal;
	private MyProgressBar progressBar;
	private ListViewAdapter adapter;

	private Bundle bundle;
	private ListView listview;
	/**
	 * Parent gather from the intent. Its text resource is the subject URL, and it is passed on
	 * again when a row is tapped.
	 */
	private Gather pGather;
	/**
	 * Written on the worker thread before GET_DATA_SUCCESS is sent, then read on the main thread.
	 * The icon jobs also change its image srcs in place.
	 */
	private Subject subject;
	private final static int GET_DATA_SUCCESS = 0x00;
	private final static int GET_DATA_ERROR = 0x01;

	private HandlerThread handlerThread;
	private Handler myHandler;

	/**
	 * Built on the main thread, so its messages and posted runnables run there, where views may be
	 * touched.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				progressBar.setVisibility(View.GONE);
				adapter = new ListViewAdapter(ProgramaListActivity.this,
						subject);
				listview.setAdapter(adapter);
				int size = subject.getGathers().size();
				int threadCount = 3;
				// Rounds the split up. For example, 7 entries over 3 segments gives taskNum 3, so
				// the segments are 0-2, 3-5 and 6-8, and the last is cut short by the list end in
				// GetImageIcon.
				int taskNum = size % threadCount == 0 ? size / threadCount : size
						/ threadCount + 1;
				if (size >= threadCount) {
					// All segments go to the one worker looper, so they run one after another,
					// each ending in its own list refresh. Rows show their text first, and icons
					// appear segment by segment.
					for (int i = 0; i < threadCount; i++) {
						int startposition = i * taskNum;
						int endpositioin = startposition + taskNum - 1;
						// 分段加载图标
						myHandler.post(new GetImageIcon(
								ProgramaListActivity.this, subject,
								startposition, endpositioin));
					}
				} else {
					// With fewer than three entries one job covers them all. The end index is
					// size, but the loop in GetImageIcon stops at the list length.
					myHandler.post(new GetImageIcon(ProgramaListActivity.this,
							subject, 0, size));
				}

				break;
			case GET_DATA_ERROR:
				progressBar.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subject_list);

		listview = (ListView) findViewById(R.id.listview);
		btnCancal = (Button) findViewById(R.id.cancel);
		progressBar = (MyProgressBar) findViewById(R.id.progressbar);

		bundle = getIntent().getExtras();
		// The intent must carry pgather_obj. It is read once here and reused for the fetch and for
		// the next screen.
		pGather = (Gather) bundle.get("pgather_obj");

		title = (TextView) findViewById(R.id.title);
		title.setText(Constant.PROGRAMA_TITLE);

		handlerThread = new HandlerThread("thread");
		handlerThread.start();
		myHandler = new Handler(handlerThread.getLooper());
		// The subject fetch runs on the worker thread and reports only by message. On failure the
		// progress bar is hidden and no adapter is set, so the list stays empty.
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				String url = pGather.getText().getRes();
				SubjectService service = new SubjectService(
						ProgramaListActivity.this);
				
				try {
					subject = service.getSubject(url);
					handler.sendEmptyMessage(GET_DATA_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DATA_ERROR);
				}

			}
		});

		btnCancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the subject's gathers directly, in the same order the adapter
				// shows them.
				cn.garmevio.InterPhoto.subject.model.Gather gather = subject.getGathers().get(position);
				Intent intent = new Intent(ProgramaListActivity.this,
						SubpagesActivity.class);
				intent.putExtra("gather_obj", gather);
				intent.putExtra("pgather_obj", pGather);
				startActivity(intent);
				// This screen is closed after starting the next one, so going back does not return
				// here.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The worker thread ends with the screen.
		handlerThread.quit();
		super.onDestroy();
	}

	private final class GetImageIcon implements Runnable {
		private int startposition;
		private int endpositioin;
		private Context mContext;
		private Subject subject;

		public GetImageIcon(Context context, Subject subject,
				int startposition, int endpositioin) {
			this.mContext = context;
			this.subject = subject;
			this.startposition = startposition;
			this.endpositioin = endpositioin;
		}

		@Override
		public void run() {
			// Walks from startposition to the end of the list but only works on indexes up to
			// endpositioin. Entries with a null or empty src are skipped, and a failed download is
			// printed and keeps its old src.
			ArrayList<cn.garmevio.InterPhoto.subject.model.Gather> gathers = this.subject.getGathers();
			int length = gathers.size();
			for (int i = this.startposition; i < length; i++) {
				if (i <= this.endpositioin) {
					try {
						cn.garmevio.InterPhoto.subject.model.Gather gather = gathers.get(i);
						String src = gather.getImage().getSrc();
						if (src == null || src.equals(""))
							continue;
						SubjectService service = new SubjectService(mContext);
						Uri uri = service.getImage(src);
						// The adapter draws only srcs that begin with file, so an icon can appear
						// only once its src has been replaced here.
						gather.getImage().setSrc(uri.toString());

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			// notifyDataSetChanged must run on the main thread, so it is posted to handler. The
			// adapter is always set before any job is queued.
			handler.post(new Runnable() {

				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
}
