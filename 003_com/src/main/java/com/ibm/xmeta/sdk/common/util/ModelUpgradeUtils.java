/*
 * Static helpers for reading a model upgrade change report and asking what it says.
 * getChangeReport turns XMI bytes into objects and picks the PackageElement for one model.
 * isModelChanged, isChanged and isChangedInSuperClass then inspect that element or its children,
 * and isInherited separates inherited additions and removals from direct ones. The name helpers
 * build qualified names and recognize upgrade SQL script artifacts.
 */
package com.ibm.xmeta.sdk.common.util;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationDetailChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval;
import com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.PropertyChange;
import com.ibm.xmeta.util.EmfXmiConverter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class ModelUpgradeUtils {
	
	public static PackageElement getChangeReport(byte[] content, String modelNsUri) throws EmfUtilityException {
		
    	PackageElement retValue = null;
		
		// If the upgrade model package is not registered yet, the SDK is initialized before the
		// XMI is converted.
		EPackage epackage = EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/xmeta/model/3/XMetaModelUpgrade.ecore");
		
		if(epackage == null) {
			EObjectUtils.initializeXMetaSDK();
		}
		    
		InputStream in = new ByteArrayInputStream(content);
	
		List<EObject> objects = EmfXmiConverter.convertXmiToEObjects(Collections.emptyMap(), in, null);
			
		// The first PackageElement whose new name, or failing that its old name, equals modelNsUri
		// is returned; null is returned when none matches or the list is empty.
		for(int i=0; i < objects.size(); i++)
		{
			Object element = objects.get(i);
			if(element instanceof PackageElement)
			{
				String packageElementName = ((PackageElement)element).getNewName();
				if(packageElementName != null && packageElementName.equals(modelNsUri))
				{
					retValue = (PackageElement)element;
					return retValue;
				}
				
				packageElementName = ((PackageElement)element).getOldName();
				if(packageElementName != null && packageElementName.equals(modelNsUri))
				{
					retValue = (PackageElement)element;
					return retValue;
				}
				
			}
					
		}
		
		return retValue;
	}

	/**
	 * Only a rename or a changed majorVersion or minorVersion annotation detail counts, and other
	 * property changes are ignored. Both names and each compared new value are expected to be
	 * non-null.
	 */
	public static boolean isModelChanged(PackageElement pe)
	{
		String newName = pe.getNewName();
		String oldName = pe.getOldName();
		
		if(!newName.equals(oldName))
			return true;
		
		List<PropertyChange> propertyChanges = pe.getPropertyChanges();
		for(PropertyChange c : propertyChanges)
		{
			if(c instanceof AnnotationDetailChange)
			{
				String propertyName = c.getPropertyName();
				if(propertyName.equals("majorVersion")||propertyName.equals("minorVersion"))
				{
					String newValue = ((AnnotationDetailChange)c).getNewValue();
					String oldValue = ((AnnotationDetailChange)c).getOldValue();
					
					if(!newValue.equals(oldValue))
						return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean isUpgradeSqlScript(String artifactName)
	{
		// The check is case-sensitive: xmeta_system_sql_core_upgrade matches, but
		// xmeta_system_sql_core.sql does not.
		if(artifactName.startsWith("xmeta_system_sql_") && artifactName.endsWith("upgrade"))
			return true;
		
		return false;
	}
	
	public static String getNewQualifiedName(ModelElement me)
	{
		String newNameQualifier = me.getNewNameQualifier();
		
		// The qualifier is joined with no separator, so qualifier pkg. and name Item give
		// pkg.Item; a null qualifier gives just the name.
		if(newNameQualifier == null)
			return me.getNewName();
		
		return newNameQualifier + me.getNewName();
	}
	
	public static String getOldQualifiedName(ModelElement me)
	{
		String oldNameQualifier = me.getOldNameQualifier();
		
		if(oldNameQualifier == null)
			return me.getOldName();
		
		return oldNameQualifier + me.getOldName();
	}
	
	/**
	 * True if the element has any property change or any changed, added or removed child.
	 * Otherwise only an addition to it or removal from it that has no inheritor counts, so purely
	 * inherited changes return false.
	 */
	public static boolean isChanged(ModelElement me)
	{
		boolean result = false;
		
		if(me.getPropertyChanges().size() > 0)
			result = true;
		else
			if(me.getChangedElements().size() > 0)
				result = true;
			else
				if(me.getAddedElements().size() > 0)
					result = true;
				else
				{
					if(me.getRemovedElements().size() > 0)
						result = true;
					else
					{
						List<ElementAddition> addedTo = me.getAddedTo();
						
						for(ElementAddition addition:addedTo)
						{
							if(!isInherited(addition))
							{
								result = true;
								break;
							}
						}
						
						List<ElementRemoval> removedFrom = me.getRemovedFrom();
						
						for(ElementRemoval removal:removedFrom)
						{
							if(!isInherited(removal))
							{
								result = true;
								break;
							}
						}
					}
				}
		
		return result;
	}
	
	public static boolean isInherited(ElementAddition ea)
	{
		boolean result = false;
		
		// An addition counts as inherited exactly when it names an inheritor.
		if(ea.getInheritor() != null)
			result = true;
		
		return result;
	}
	
	public static boolean isInherited(ElementRemoval er)
	{
		boolean result = false;
		
		if(er.getInheritor() != null)
			result = true;
	
		return result;
	}
	
	/**
	 * True when any of the three inherited-change lists is non-empty.
	 */
	public static boolean isChangedInSuperClass(ClassElement ce)
	{
		if(ce.getChangedInheritedElements().size() > 0)
			return true;
		
		if(ce.getAddedInheritedElements().size() > 0)
			return true;
		
		if(ce.getRemovedInheritedElements().size() > 0)
			return true;
		
		return false;
	}

}
