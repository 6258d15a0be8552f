/*
 * Static helpers that read migration inputs from jar files and put models into deploy order.
 * getPModelsMap joins every jar entry ending in "xmetagen.xml" into one XML document under an
 * <xmeta-migration> root and hands it to OjbConfigParser. getClassViewMapping parses a
 * "viewMapping.xml" entry into a nsURI to class to view map through ViewMappingParser.
 * getOrderedPModels swaps any model named XMetaBasePackage for a freshly built base package,
 * records the nsURI remapping in Settings, and appends the other models in the order
 * ModelDependencySorter returns.
 */
package com.ibm.xmeta.migration;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.xmeta.admin.AdminUtils;
import com.ibm.xmeta.deploy.ModelDependencySorter;
import com.ibm.xmeta.pm.orm.impl.db.PModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PreMonetUtil
{
	public static HashMap<String, PModel> getPModelsMap(String fileName) 
	throws InvalidUsageException
	{
		HashMap<String, PModel> modelMap = new HashMap<String, PModel>();
		
		String content = getFormattedContent(fileName);
		
		OjbConfigParser parser = new OjbConfigParser();
		// getBytes uses the platform default charset, the same one appendXMLContent decoded the
		// entries with, so the text round-trips under a single charset.
		parser.parse(new ByteArrayInputStream(content.toString().getBytes()), modelMap);
		
		return modelMap;
	}
	
	private static String getFormattedContent(String fileName) throws InvalidUsageException
    {
		StringBuffer buf = new StringBuffer();
		
        // The wrapping root lets several fragments parse as one document; with no matching entries
        // the result is just an empty root element.
        buf.append("<xmeta-migration>");
        
        JarFile ojbJarFile = null;
        
        try
        {
        	ojbJarFile = new JarFile(fileName);
            Enumeration<JarEntry> entries = ojbJarFile.entries();

            while(entries.hasMoreElements())
            {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();

                // A suffix match, so matching entries in any directory count, taken in the jar's
                // enumeration order.
                if(name.endsWith("xmetagen.xml"))
                {
                	PreMonetUtil.appendXMLContent(ojbJarFile, entry, buf);
                }
            }
        }
        catch(IOException e)
        {
            // A failure to open or read the jar is reported as an invalid parameter carrying the
            // IOException.
            throw new InvalidParameterException(e);
        }
        finally 
        {
            if(ojbJarFile != null)
            {
                try 
                {
                	// Close errors are swallowed so they neither mask the exception in flight nor
                	// discard a result already built.
                	ojbJarFile.close();
                }
                catch(Exception e){}
            }
        }
        
        buf.append("</xmeta-migration>");
        
        return buf.toString();
    }

	public static HashMap<String, HashMap<String, String>> getClassViewMapping(String fileName) 
	throws InvalidUsageException
	{
		HashMap<String, HashMap<String, String>> classViewMap = 
			new HashMap<String, HashMap<String, String>>();
		
		JarFile jarFile = null;
		InputStream is = null;
        
        try
        {
        	jarFile = new JarFile(fileName);
            Enumeration<JarEntry> entries = jarFile.entries();

            while(entries.hasMoreElements())
            {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();

                // An exact match only hits a root-level entry, and the break makes the first match
                // the only one parsed; if there is none, an empty map is returned.
                if(name.equals("viewMapping.xml"))
                {
                	is = jarFile.getInputStream(entry);
                	ViewMappingParser parser = new ViewMappingParser();
                	parser.parse(is, classViewMap);
                	break;
                }
            }
        }
        catch(IOException e)
        {
            throw new InvalidParameterException(e);
        }
        finally 
        {
        	// The entry stream is closed before the jar that supplies it.
        	if(is != null)
            {
                try 
                {
                	is.close();
                }
                catch(Exception e){}
            }
            
            if(jarFile != null)
            {
                try 
                {
                	jarFile.close();
                }
                catch(Exception e){}
            }
        }
		
		return classViewMap;
	}

	public static List<PModel> getOrderedPModels(List<PModel> pModels, Settings settings) 
	throws ServiceException
    {
		List<PModel> modelsToSort = new ArrayList<PModel>(pModels.size());
		Map<String, PModel> modelsByNsUri = new HashMap<String, PModel>(pModels.size());
		List<PModel> allSortedDeployModels = new ArrayList<PModel>(pModels.size());
		
		for(PModel m : pModels)
        {
        	// Each model with this name is replaced by a base package from AdminUtils inserted at
        	// index 0, so it precedes all sorted models. If the old nsURI is U, the setting key is
        	// "com.ibm.iis.xmeta.nsuri.map.U" and its value is the new model's nsURI.
        	if(m.getModelName().equals("XMetaBasePackage"))
            {
            	PModel baseModel = AdminUtils.createBasePackageArchive();
            	allSortedDeployModels.add(0, baseModel);
            	settings.set("com.ibm.iis.xmeta.nsuri.map." + m.getModelNsUri(), 
            			baseModel.getModelNsUri());
            }
            else
            {
            	modelsToSort.add(m);
                // With duplicate nsURIs, the later model wins in the map while both stay in the
                // list passed to the sorter.
                modelsByNsUri.put(m.getModelNsUri(), m);
            }
        }
		
		// Only the non-base models go through the sorter, together with the nsURI lookup built
		// above.
		PModel[] sortedModels = ModelDependencySorter.getDeployOrder(
				modelsToSort.toArray(new PModel[modelsToSort.size()]), modelsByNsUri);
		
		for(PModel m : sortedModels)
		{
			allSortedDeployModels.add(m);
		}
		
		return allSortedDeployModels;
    }

	private static void appendXMLContent(JarFile ojbJarFile, JarEntry entry, StringBuffer buf) 
	throws IOException 
	{
		InputStream is = null;
		
		try
		{
			is = ojbJarFile.getInputStream(entry);  
			final char[] data = new char[1024];
			InputStreamReader reader = new InputStreamReader(is);
			
			int bytesRead; 
			// The entry is decoded as one stream with the default charset, in chunks of up to 1024 chars.
			while ((bytesRead=reader.read(data,  0, data.length)) != -1)
			{
				// Only the chars actually read are appended, since the last read may fill the
				// buffer only partly.
				buf.append(data, 0, bytesRead);
			}
		}
		finally
		{
			if(is != null)
            {
                try 
                {
                	is.close();
                }
                catch(Exception e){} 
            }
		}
	}
}
