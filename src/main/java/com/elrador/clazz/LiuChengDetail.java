/*
 * Wraps one desic string set at construction; it is Serializable so it can sit inside a serialized
 * LiuCheng's detail list.
 */
package com.elrador.clazz;

public class LiuChengDetail implements java.io.Serializable {

	public LiuChengDetail(String desic) {
		super();
		this.desic = desic;
	}

	private String desic;
	
	public String getDesic() {
		return desic;
	}

	public void setDesic(String desic) {
		this.desic = desic;
	}
	

}
