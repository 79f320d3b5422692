/*
 * Reads a people-list XML stream in a single pull-parser pass and builds a People object from it.
 * START_DOCUMENT creates the People and an empty list, and a status tag fills a Status from its
 * attributes. Each gather tag opens a PeopleGather that its item tags fill, and the closing gather
 * tag adds it to the list. Only the closing zine tag attaches the status and the list to the
 * People. The stream is closed here once END_DOCUMENT is reached.
 */
package cn.garmevio.InterPhoto.people.util;

import android.util.Xml;

import cn.garmevio.InterPhoto.model.Status;
import cn.garmevio.InterPhoto.people.model.People;
import cn.garmevio.InterPhoto.people.model.PeopleGather;
import cn.garmevio.InterPhoto.people.model.PeopleImage;
import cn.garmevio.InterPhoto.people.model.PeopleText;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**  
 * Title: XmlPaser.java
 * Description: xml解析类
 */
public class XmlPaser {

	/**  
     * This is 解析并返回一个图册
     */
    public static People paser(InputStream inStream)throws Exception{ 
    	People p = null;
    	Status st=null;
    	ArrayList<PeopleGather> gathers = null;
    	PeopleGather pGather = null;
    	PeopleImage image = null;
    	PeopleText text = null;
        // Holds the label of a heading text item until the next image item takes it as its title.
        String lotitle=null;
        boolean isfrist=false;
    	
    	XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "utf-8");
        int eventType = parser.getEventType();
        
        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch(eventType) {
	        	case XmlPullParser.START_DOCUMENT:
	        		p = new People();
	        		gathers = new ArrayList<PeopleGather>();
	        		break;
	            case XmlPullParser.START_TAG:
	            	if("status".equals(parser.getName())){
	            		st=new Status();
	            		st.setCode(parser.getAttributeValue(null, "code"));
	            		st.setAlt(parser.getAttributeValue(null, "alt"));
	            		st.setTime(parser.getAttributeValue(null, "time"));
	            	}
	            	if("gather".equals(parser.getName())){
	            		pGather = new PeopleGather();
	            		if(isfrist){
	            			isfrist=false;
	            		}else{
	            			isfrist=true;
	            		}
	            	}
	            	// A text item with exactly two attributes, for example type and label, counts
	            	// as a heading. Every item tag must carry a type attribute, because equals is
	            	// called on its value.
	            	if("item".equals(parser.getName()) && parser.getAttributeValue(null, "type").equals("text") && parser.getAttributeCount() == 2){
	            		lotitle=parser.getAttributeValue(null, "label");
	            	}
	            	// Image items must sit inside a gather, since pGather is dereferenced.
	            	// Example: a heading label="A" followed by two images gives the first image
	            	// the title "A" and the second "", because lotitle is reset to "" after each
	            	// use.
	            	if("item".equals(parser.getName()) && parser.getAttributeValue(null, "type").equals("image")){ 
	            		image = new PeopleImage();
	            		image.setType(parser.getAttributeValue(null, "type"));
	            		image.setSrc(parser.getAttributeValue(null, "src"));
	            		image.setRes(parser.getAttributeValue(null, "res"));
	            		image.setThumb(parser.getAttributeValue(null, "thumb"));
	            		image.setTitle(lotitle);
	            		lotitle="";
	            		pGather.setImage(image);
	            	}
	            	// A text item with more than two attributes becomes the entry's label and
	            	// sublabel, which ListAdapter shows in each row.
	            	if("item".equals(parser.getName()) && parser.getAttributeValue(null, "type").equals("text") && parser.getAttributeCount() > 2){
	            		text = new PeopleText();
	            		text.setType(parser.getAttributeValue(null, "type"));
	            		text.setLabel(parser.getAttributeValue(null, "label"));
	            		text.setSublabel(parser.getAttributeValue(null, "sublabel"));
	            		pGather.setText(text);
	            	}
	            	break;
	            case XmlPullParser.END_TAG:
		            if("gather".equals(parser.getName())){
		            	if(pGather != null){
		            		gathers.add(pGather);
		            	}
		            	// Cleared after each gather so the next gather tag starts a new entry.
		            	pGather = null;
		            }
		            // Without a closing zine tag, the People returned has a null status and a null
		            // list, and ListAdapter then shows no rows.
		            if("zine".equals(parser.getName())){
		            	p.setStatus(st);
		            	p.setGather(gathers);
		            }
		            break;
            } 
            eventType = parser.next();
        } 
        
        // Reached only at END_DOCUMENT; an exception thrown earlier skips this, so the caller
        // closes the stream too.
        inStream.close();
    	return p; 
    }
}
