/*
 * Runs a JUnit case that asks CheckVerService for version data for "0.9" and prints its update
 * field, with no assertion.
 */
package cn.garmevio.InterPhoto.test;

import cn.garmevio.InterPhoto.cover.model.CheckVerData;
import cn.garmevio.InterPhoto.cover.service.CheckVerService;

import junit.framework.TestCase;

public class Mytest extends TestCase
{
	public void test() throws Exception
	{
	    CheckVerService service=new CheckVerService();
	    CheckVerData data = service.getCheckVerData("0.9");
	    System.out.println(data.getUpdate());
	}
}
