/*
 * Creates one cached thread pool on the first request and hands back that executor on later calls.
 */
package cn.garmevio.InterPhoto.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
	private static ExecutorService threadPool;
	private ThreadPoolUtil(){}
	public static ExecutorService getInstance(){
		if(null==threadPool){
			threadPool = Executors.newCachedThreadPool();
		}
		return threadPool;
	}
}
