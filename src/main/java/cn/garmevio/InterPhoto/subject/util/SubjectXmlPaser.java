/*
 * Pull-parses a subject document into a Subject in one pass. Each gather element starts a new
 * Gather, its image and text items are attached to it, and its end tag appends it to the list. The
 * status element's code, alt and time attributes and the title text are captured along the way.
 * Status and gathers are attached to the Subject only when the zine end tag is reached, and the
 * stream is closed once the document ends.
 */
package cn.garmevio.InterPhoto.subject.util;

import android.util.Xml;

import cn.garmevio.InterPhoto.model.Status;
import cn.garmevio.InterPhoto.subject.model.Gather;
import cn.garmevio.InterPhoto.subject.model.Image;
import cn.garmevio.InterPhoto.subject.model.Subject;
import cn.garmevio.InterPhoto.subject.model.Text;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析专辑xml文件
 */
public class SubjectXmlPaser {
	public static Subject paser(InputStream inStream) throws Exception{
		Subject subject=null;
		Status status=null;
		ArrayList<Gather> gathers=null;
		Gather gather=null;
		//创建解析器
		XmlPullParser xmlPaser=Xml.newPullParser();
		//为解析器设置输入流并指定编码格式
		xmlPaser.setInput(inStream, "utf-8");
		//获取当前的事件类型（开始节点，结束节点...）
		int type=xmlPaser.getEventType();
		//如果当前节点不是文件的结束节点
		while(type!=XmlPullParser.END_DOCUMENT){
			switch(type){
		case XmlPullParser.START_DOCUMENT:
			subject=new Subject();
			gathers=new ArrayList<Gather>();
			break;
		case XmlPullParser.START_TAG://开始节点
			if("status".equals(xmlPaser.getName())){				
				status=new Status();
				status.setCode(xmlPaser.getAttributeValue(null,"code"));
				status.setAlt(xmlPaser.getAttributeValue(null,"alt"));
				status.setTime(xmlPaser.getAttributeValue(null,"time"));
			}
			if("title".equals(xmlPaser.getName())){
				String title=xmlPaser.nextText();
				subject.setTitle(title);
			}
			if("gather".equals(xmlPaser.getName())){
				gather=new Gather();
			}
			// Every item must sit inside a gather and carry a type attribute. A missing type makes
			// getAttributeValue return null so equals throws, and an item outside a gather meets a
			// null gather; either way the parse is aborted. Types other than image and text are
			// skipped.
			if("item".equals(xmlPaser.getName())&&xmlPaser.getAttributeValue(null,"type").equals("image")){
				Image image=new Image();
				image.setType(xmlPaser.getAttributeValue(null,"type"));
				image.setSrc(xmlPaser.getAttributeValue(null,"src"));
				image.setThumb(xmlPaser.getAttributeValue(null,"thumb"));
				image.setRes(xmlPaser.getAttributeValue(null,"res"));
				//放入档案
				gather.setImage(image);
			}
			if("item".equals(xmlPaser.getName())&&xmlPaser.getAttributeValue(null,"type").equals("text")){
				Text text=new Text();
				text.setType(xmlPaser.getAttributeValue(null,"type"));
				text.setLabel(xmlPaser.getAttributeValue(null,"label"));
				text.setSublabel(xmlPaser.getAttributeValue(null,"sublabel"));
				text.setRes(xmlPaser.getAttributeValue(null,"res"));
				text.setAd(xmlPaser.getAttributeValue(null,"ad"));
				text.setAdtype(xmlPaser.getAttributeValue(null,"adtype"));
				text.setAdurl(xmlPaser.getAttributeValue(null,"adurl"));		
				text.setAdtongji(xmlPaser.getAttributeValue(null,"adtongji"));
				//放入档案
				gather.setText(text);
			}
			break;
		case XmlPullParser.END_TAG://结束节点
			if("gather".equals(xmlPaser.getName())){
				gathers.add(gather);
				gather=null;
			}
			// Without a zine end tag, the returned Subject keeps no status or gathers, even if
			// gathers were parsed.
			if("zine".equals(xmlPaser.getName())){
				subject.setStatus(status);
				subject.setGathers(gathers);
			}
			break;
		}
		type=xmlPaser.next();
	   }		
		inStream.close();
		return subject;
	}
}
