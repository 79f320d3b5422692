/*
 * Shows a grid of entries for a gather passed in by the caller. onCreate reads the "gather_obj"
 * Parcelable, puts its alt text in the title, and starts GridDataTask on its resource URL to fill
 * the grid. Tapping a cell stores that entry's label in Constant.PROGRAMA_TITLE and opens
 * SubjectActivity with the entry. The back button finishes the screen, and each creation writes a
 * statistics line through Tongji.
 */
package cn.garmevio.InterPhoto.programa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.programa.task.GridDataTask;
import cn.garmevio.InterPhoto.subject.SubjectActivity;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.tongji_poco.Tongji;

public class ProgramaActivity extends Activity {

	private TextView textView;
	private GridView mGridView;
	private MyProgressBar progressBar;
	private Bundle bundle;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_01);

		textView = (TextView) findViewById(R.id.tab_01_back_textview);
		mGridView = (GridView) findViewById(R.id.grid_tab);
		progressBar = (MyProgressBar) findViewById(R.id.progressbar);
		btnBack = (Button) findViewById(R.id.back);

		// The caller must supply a "gather_obj" extra; getExtras and the parcel are used with no
		// null check.
		bundle = getIntent().getExtras();

		Gather gather = bundle.getParcelable("gather_obj");
		String url = gather.getText().getRes();

		textView.setText("印象杂志" + " " + gather.getImage().getAlt());
		// The task starts only when the URL is non-empty; otherwise the grid keeps no adapter data
		// and only the title shows.
		if(url != null && !url.equals("")) new GridDataTask(this, mGridView,
				progressBar).execute(url);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter's items are the programa model Gather, a different class from the
				// cover model Gather read from the intent, which is why the name is written out in
				// full.
				cn.garmevio.InterPhoto.programa.model.Gather gather = (cn.garmevio.InterPhoto.programa.model.Gather) parent
						.getAdapter().getItem(position);

				// Set before startActivity so the value is already in the shared static when the
				// next screen opens.
				Constant.PROGRAMA_TITLE = gather.getText().getLabel();
				
				Intent intent = new Intent(ProgramaActivity.this,
						SubjectActivity.class);

				intent.putExtra("gather_obj", gather);
				

				String[] gatherIDs = gather.getImage().getRes().replaceAll("[^\\d]+", ",").split(",");
				
				startActivity(intent);

			}
		});

		//绑定返回按钮
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgramaActivity.this.finish();
			}
		});
		
		// tongji
		long cur = System.currentTimeMillis() / 1000;
		// The event time is in whole seconds: 1700000000123 ms becomes 1700000000.
		String str = "event_id=104125&event_time="+cur;
		Tongji.writeStrToFile(this, str);
	}

	
}
