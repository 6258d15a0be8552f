package com.ibm.xmeta.sdk.common;

import com.ibm.xmeta.exception.ModelArchiveException;
import com.ibm.xmeta.sdk.common.impl.DefaultModelArchive;

import java.io.File;

/**
 * This is a factory class for model archive creation.
 * 
 */
public class ModelArchiveFactory {

	/**
	 * Private constructor
	 */
	private ModelArchiveFactory() {}

	/**
	 * Returns the model archive object for the given model.
	 * 
	 * @param model
	 *            a model
	 * @return the archive object containing the model artifact
	 * @throws ModelArchiveException
	 *             if the archive cannot be created
	 */
	public static IModelArchive createModelArchive(ModelArtifact model)
			throws ModelArchiveException {
		// Both overloads return a DefaultModelArchive behind the IModelArchive interface; any
		// ModelArchiveException comes from its constructor.
		return new DefaultModelArchive(model);
	}

	/**
	 * Returns the model archive for the given file.
	 * 
	 * @param file
	 *            a file containing the artifact pieces of the model
	 * @return the model archive
	 * @throws ModelArchiveException
	 *             if the archive cannot be created
	 */
	public static IModelArchive createModelArchive(File file)
			throws ModelArchiveException {
		// The file is handed to DefaultModelArchive as is; this method does no checks of its own.
		return new DefaultModelArchive(file);
	}
}
