/*
 * Converts between this id-and-description record and AnnotationTO in both directions, copying the
 * two fields each way, and renders them as text.
 */
package com.db.abfx.cash.common.domain;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.tradingplus.common.util.Stringifier;

public class Annotation {

	private String id ;
	/**
	 * Empty rather than null until set, but createAnnotation copies the transfer object's
	 * description as given, null included, so the default does not survive that path.
	 */
	private String description ="" ;

	public AnnotationTO createAnnotationTO() {
		return new AnnotationTO(id, description);
	}

	public static Annotation createAnnotation(AnnotationTO aTO) {
		Annotation annotation = new Annotation() ;
		annotation.setId(aTO.getId());
		annotation.setDescription(aTO.getDescription());
		return annotation;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param description_ The description to set.
	 */
	public void setDescription(String description_) {
		description = description_;
	}
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	public String toString() {
		Stringifier s = new Stringifier(this) ;
		s.add("id", id) ;
		s.add("description", description) ;
		return s.toString() ;
	}
}
