/*
 * Loads and parses a subject document off the UI thread from the URL in params[0], returning null
 * on any failure. On success, the title and info views get the first gather's text label and
 * sublabel. The Subject is then sent to the handler in a message whose what is GET_SUBJECT_SUCESS.
 * On failure, the progress bar, if given, is hidden and no message is sent.
 */
package cn.garmevio.InterPhoto.subject.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.subject.model.Gather;
import cn.garmevio.InterPhoto.subject.model.Subject;
import cn.garmevio.InterPhoto.subject.model.Text;
import cn.garmevio.InterPhoto.subject.service.SubjectService;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.TextViewMultilineEllipse;

/**
 * 下载专辑数据
 */
public class GetSubjectTask extends AsyncTask<String, String, Subject>{
	private static final String TAG="GetSubjectTask";
	
	private TextView mSubjectTitle;
	private TextViewMultilineEllipse mSubjectInfo;
	private Context context;
	private Handler handler;
	private MyProgressBar progerssBar;

	public GetSubjectTask(Handler handler,TextView mSubjectTitle,TextViewMultilineEllipse mSubjectInfo,MyProgressBar progerssBa, Context context){
		this.context=context;
		this.mSubjectTitle=mSubjectTitle;
		this.mSubjectInfo=mSubjectInfo;
		this.handler=handler;
		this.progerssBar=progerssBa	;
	}

	protected Subject doInBackground(String... params) {	
		Subject subject=null;
		try {
			// With no parameters this throws, the exception is caught below, and the task ends
			// with null.
			String url=params[0];
			SubjectService subService=new SubjectService(context);
			subject=subService.getSubject(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subject;
	}
	@Override
	protected void onPostExecute(Subject result) {
		if(result!=null){
			// Failures in filling the views, such as null or empty gathers or a text item with no
			// label, are only logged, so the handler still receives the subject.
			try {
				Text text = result.getGathers().get(0).getText();
				String subTitle = text.getLabel();
				String subInfo = text.getSublabel();
				mSubjectTitle.setText(subTitle);
				mSubjectInfo.setText(subInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Bundle bundle=new Bundle();
			// The subject goes to the handler under "subject_obj" with GET_SUBJECT_SUCESS, so Subject must be
			// Parcelable.
			bundle.putParcelable("subject_obj", result);
			Message msg=new Message();
			msg.what=Constant.GET_SUBJECT_SUCESS;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			if(progerssBar!=null){
				progerssBar.setVisibility(View.GONE);
			}			
		}
	}
	
	
}
