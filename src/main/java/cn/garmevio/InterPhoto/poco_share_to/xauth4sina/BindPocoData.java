/*
 * Holds the parsed reply of a create-bind request, with result, poco-id, pass and is-binding kept
 * as raw strings. A field stays null when its tag is absent from the reply.
 */
package cn.garmevio.InterPhoto.poco_share_to.xauth4sina;

/**
 * 用于绑定的数据。
 *
 */

public class BindPocoData {
	
	private String result;
	
	private String pocoId;
	
	private String passWord;
	
	private String isBinding;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getPocoId() {
		return pocoId;
	}

	public void setPocoId(String pocoId) {
		this.pocoId = pocoId;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getIsBinding() {
		return isBinding;
	}

	public void setIsBinding(String isBinding) {
		this.isBinding = isBinding;
	}
	
}
