/*
 * Collects attribute elements in insertion order, duplicates included; getAttributes hands out the
 * backing list itself, so changes made through it are shared.
 */
package com.ibm.xmeta.analysis.modelupgrade;

import com.ibm.xmeta.model.XMetaModelUpgrade.AttributeElement;

import java.util.ArrayList;
import java.util.Collection;

public class UniqueConstraintAnnotation{

	private Collection<AttributeElement> attributes_ = new ArrayList<AttributeElement>();
	
	public void addAttribute(AttributeElement attribute){
		attributes_.add(attribute);
	}
	
	public Collection<AttributeElement> getAttributes(){
		return attributes_;
	}
}
