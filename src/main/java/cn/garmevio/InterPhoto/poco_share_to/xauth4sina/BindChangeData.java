/*
 * Plain holder for a bind change reply with result, message, pocoId and pass strings; it has no
 * behavior beyond getters and setters.
 */
package cn.garmevio.InterPhoto.poco_share_to.xauth4sina;

/**
 * 更改绑定的返回数据
 */
public class BindChangeData {

	private String result;
	private String message;
	private String pocoId;
	private String pass;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPocoId() {
		return pocoId;
	}

	public void setPocoId(String pocoId) {
		this.pocoId = pocoId;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

}
