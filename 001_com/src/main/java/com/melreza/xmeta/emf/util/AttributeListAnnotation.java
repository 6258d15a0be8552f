package com.melreza.xmeta.emf.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * One group of a class annotation that lists features, such as one unique constraint or one
 * index ("bioId,typeId"). The features keep the order in which they were listed.
 */
public class AttributeListAnnotation
{
    private final List<EStructuralFeature> attributes_ = new ArrayList<EStructuralFeature>();

    public void addAttribute(EStructuralFeature feature)
    {
        attributes_.add(feature);
    }

    public List<EStructuralFeature> getAttributes()
    {
        return attributes_;
    }
}
