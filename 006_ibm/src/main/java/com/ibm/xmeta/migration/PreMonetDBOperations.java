/*
 * Reads deployed models back out of a database and turns each into a PModel. loadPModels first
 * collects the namespace URIs of ModelDeploymentInfo rows whose status is one of two values. It
 * then queries the active ModelArtifact rows for each URI and builds an archive from the artifact
 * named "xmeta_system_model", attaching the URI's remaining artifacts to it. The caller owns the
 * connection, and nothing here closes it.
 */
package com.ibm.xmeta.migration;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;
import com.ibm.iis.xmeta.util.IModelArchive;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.sdk.common.ModelArchiveFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

public class PreMonetDBOperations 
{
	private static final Logger logger_ = Logger.getLogger(PreMonetDBOperations.class.getName());

	public static List<PModel> loadPModels(Connection conn) throws SQLException,
	        EmfUtilityException, ModelArchiveException
	{
	    // The URI list drives the second query, so the returned models follow the order in which
	    // the database returned the URIs, since the query has no ORDER BY.
	    List<String> uris = getDeployedModelNsUris(conn);
	    return getPModels(conn, uris);
	}
	
	private static List<String> getDeployedModelNsUris(Connection conn) throws SQLException
	{
	    List<String> nsUris = new ArrayList<String>();
	    // The query has no parameters; a row matches when its status equals either literal.
	    String sqlStr = "select uri from ModelDeploymentInfo where status = 15 or status = 35";
	        
	    logger_.finest("Execute SQL : " + sqlStr);
	    
	    Statement stmt = null;
	    ResultSet rs = null;
	    try
	    {
	        stmt = conn.createStatement();
	        rs = stmt.executeQuery(sqlStr);
	        while(rs.next())
	        {
	            String nsUri = rs.getString(1);
	            nsUris.add(nsUri);
	            logger_.finest("Found deployed model : " + nsUri);
	        }
	    }
	    finally
	    {
	        // Runs on both success and failure, closing the result set before the statement that
	        // produced it.
	        JdbcUtils.close(rs);
	        JdbcUtils.close(stmt);
	    }
	    
	    return nsUris;
	}
	
	private static List<PModel> getPModels(Connection conn, List<String> nsUris)
	throws SQLException, ModelArchiveException, EmfUtilityException
	{
	    List<PModel> pModels = new ArrayList<PModel>();
	    
	    // One prepared statement is reused for every URI, and only rows flagged active are read.
	    String sql = "select name, file_name, file_type, content_type, content from ModelArtifact where uri = ?" +
	    		" and active = 1";
	        
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    
	    logger_.finest("Execute SQL : " + sql);
	    
	    try
	    {
	        ps = conn.prepareStatement(sql);
	        
	        for(String uri : nsUris)
	        {
	            ps.setString(1, uri);
	            // Under JDBC, re-executing a statement closes the result set it produced before,
	            // so the finally block only has the last one left to close.
	            rs = ps.executeQuery();
	            
	            // The artifact list, archive and EPackage start fresh for each URI, so artifacts
	            // never leak between models.
	            List<ModelArtifact> otherArtifacts = new ArrayList<ModelArtifact>();
	            
	            IModelArchive archive = null;
	            EPackage e = null;
	            
	            while(rs.next())
	            {
	                String artifactName = rs.getString(1);
	                String fileName = rs.getString(2);
	                String fileType = rs.getString(3);
	                String contentType = rs.getString(4);
	                byte[] content = rs.getBytes(5);
	                
	                ModelArtifact ma =
	                    new ModelArtifact(artifactName, fileName, content, fileType, contentType);
	                
	                // If several rows carry this name, the last one read supplies both the archive
	                // and the EPackage, and both come from the same content bytes.
	                if(artifactName.equals("xmeta_system_model"))
	                {
	                    archive = ModelArchiveFactory.createModelArchive(ma); 
	                    e = XMetaUtils.convertXmiToEPackage(content); 
	                }
	                else
	                {
	                    otherArtifacts.add(ma);
	                }
	            }
	            
	            // A URI with no system-model row yields no PModel, and the other artifacts
	            // collected for it are dropped.
	            if(archive != null)
	            {
	                for(ModelArtifact a : otherArtifacts)
	                {
	                	// Artifacts whose file name contains "xmetagen" are kept out of the
	                	// archive.
	                	if(!a.getFileName().contains("xmetagen")) 
	                		archive.addArtifact(a);
	                }
	                PModel pm = new PModel( e, archive);
	                pModels.add(pm);
	            }
	        }
	    }
	    finally
	    {
	        JdbcUtils.close(rs);
	        JdbcUtils.close(ps);
	    }
	    
	    return pModels;
	}
}
