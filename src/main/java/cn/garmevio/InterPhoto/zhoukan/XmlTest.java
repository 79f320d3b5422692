/*
 * Fetches a magazine subject XML feed over HTTP, parses it into a Zhoukan and walks each gather
 * item's image and text.
 */
package cn.garmevio.InterPhoto.zhoukan;

import cn.garmevio.InterPhoto.util.UrlConnectionUtil;
import cn.garmevio.InterPhoto.zhoukan.model.Zhoukan;
import cn.garmevio.InterPhoto.zhoukan.model.ZhoukanGather;
import cn.garmevio.InterPhoto.zhoukan.util.XmlPaser;

import java.io.InputStream;
import java.util.List;

import junit.framework.TestCase;

public class XmlTest extends TestCase
{
	public void  getYueKan()
	{
		// Network and parse failures are only printed, so this method never fails the run.
		try 
		{
			InputStream is = UrlConnectionUtil.get("http://img.photomag.example/magazine/get_mgz_class_subject.php?isbn=73");
		
			Zhoukan yk = XmlPaser.paser(is);
			List<ZhoukanGather> gathers = yk.getGather();
			for(ZhoukanGather yuekanGather : gathers)
			{
				yuekanGather.getImage();
				yuekanGather.getText();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
