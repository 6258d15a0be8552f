package com.ibm.xmeta.sdk.common;

import com.ibm.xmeta.exception.ModelArchiveIOException;
import com.ibm.xmeta.sdk.common.util.ArchiveUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This is the factory class for creating model artifacts.
 * 
 */
public class ModelArtifactFactory {

	/**
	 * Private constructor
	 */
	private ModelArtifactFactory() {}

	/**
	 * These tags are passed in pairs. The first gives the container format (xml or jar) and the
	 * second the kind of content inside, for example jar plus class for compiled APIs.
	 */
	private static String XML_FILE_TYPE = "xml";
	private static String ECORE_FILE_TYPE = "ecore";
	private static String JAR_FILE_TYPE = "jar";
	private static String JAVA_FILE_TYPE = "java";
	private static String XMETAANNOTATION_FILE_TYPE = "xmetaannotation";
	private static String CLASS_FILE_TYPE = "class";
	private static String MDX_FILE_TYPE = "mdx";
	private static String EMX_FILE_TYPE = "emx";
	private static String UML_FILE_TYPE = "uml";
	private static String XMETAIDENTITY_FILE_TYPE = "xmetaidentity";
	private static String XMETAIMPORTEXPORT_FILE_TYPE = "xmetaimportexport";
	private static String XMETAMODELUPGRADE_FILE_TYPE = "xmetamodelupgrade";

	/**
	 * Returns the model artifact handler containing an XMeta.Xmeta core model
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModel(String fileName,
			byte[] content) {
		// The processed model and the original from createOriginalModel carry the same xml/ecore
		// tags, so only the artifact name tells them apart.
		return new ModelArtifact("xmeta_system_model",
				fileName, content, XML_FILE_TYPE, ECORE_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the original XMeta.Xmeta 
	 * core model.
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createOriginalModel(String fileName,
			byte[] content) {
		return new ModelArtifact(
				"xmeta_system_org_model", fileName,
				content, XML_FILE_TYPE, ECORE_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing a jar file of 
	 * XMetaGen-generated classes of domain classes.
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelApi(String fileName,
			byte[] content) {
		// The compiled API jar is tagged with class content; the source jars below are tagged with
		// java content.
		return new ModelArtifact(
				"xmeta_system_model_api", fileName,
				content, JAR_FILE_TYPE, CLASS_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing a jar file of 
	 * XMetaGen-generated source code of domain classes.
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelApiSrc(String fileName,
			byte[] content) {
		return new ModelArtifact(
				"xmeta_system_model_api_src", fileName,
				content, JAR_FILE_TYPE, JAVA_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the xmeta delete rules.
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createDeleteRules(String fileName,
			byte[] content) {
		// Delete rules share the xmetaannotation content tag with the annotation artifacts further
		// down.
		return new ModelArtifact(
				"xmeta_delete_rules", fileName,
				content, XML_FILE_TYPE, XMETAANNOTATION_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing a jar file of 
	 * XMetaGen-generated source code of base classes.
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelApiSrcBase(String fileName,
			byte[] content) {
		// Base-class sources use the same jar/java tags as createModelApiSrc; only the names keep
		// them apart.
		return new ModelArtifact(
				"xmeta_system_model_api_src_base", fileName,
				content, JAR_FILE_TYPE, JAVA_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing a dependent XMeta.Xmeta 
	 * core model on which the model that is about to be installed depends.
	 * 
	 * @param baseName
	 *            the a dependent model identifier
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createDependency(String baseName,
			String fileName, byte[] content) {
		// The name embeds baseName, giving one artifact per dependent model: baseName "m1" gives
		// "xmeta_system_model_dep_ecore_m1". A null baseName becomes the text "null" in the name.
		return new ModelArtifact(ModelArtifactNameGenerator
				.getDependencyName(baseName), fileName, content, XML_FILE_TYPE, ECORE_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing a dependent original 
	 * XMeta.Xmeta core model on which the model that is about to be installed 
	 * depends.
	 * 
	 * @param baseName
	 *            a dependent model's model namespace uri
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createOriginalDependency(String baseName,
			String fileName, byte[] content) {
		// Same scheme with another prefix: baseName "m1" gives "xmeta_system_org_model_dep_m1", so
		// original and processed dependencies never share a name.
		return new ModelArtifact(ModelArtifactNameGenerator
				.getOriginalDependencyName(baseName), fileName, content, XML_FILE_TYPE, ECORE_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the jar file of classes
	 * with fields used by the model that is about to be installed and defined in
	 * its dependent model.
	 * 
	 * @param baseName
	 *            a dependent model's model namespace uri
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createDependencyApi(String baseName,
			String fileName, byte[] content) {
		// Named "xmeta_system_model_dep_api_" plus baseName, which keeps it distinct from the
		// persistent API jar of createDependencyXmetagenJar.
		return new ModelArtifact(ModelArtifactNameGenerator
				.getDependencyApiName(baseName), fileName, content, JAR_FILE_TYPE, CLASS_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the jar file of classes
	 * with fields used by the dependent model that is about to be installed.
	 * 
	 * @param baseName
	 *            a dependent model's model namespace uri
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createDependencyXmetagenJar(
			String baseName, String fileName, byte[] content) {
		// Named "xmeta_system_persistent_model_dep_api_" plus baseName, with the same jar/class
		// tags as createDependencyApi.
		return new ModelArtifact(ModelArtifactNameGenerator
				.getDependencyXmetagenJarName(baseName), fileName, content, JAR_FILE_TYPE, CLASS_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the xmeta identity file
	 * of the model.
	 *
	 * @param baseName
	 *            a dependent model's model namespace uri
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createIdentity(String baseName,
			String fileName, byte[] content) {
		// The identity file gets its own xmetaidentity tag, while the annotation identity below
		// uses xmetaannotation.
		return new ModelArtifact(ModelArtifactNameGenerator
				.getIdentityName(baseName), fileName, content, XML_FILE_TYPE,
				XMETAIDENTITY_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the xmeta identity file
	 * of the model's xmeta annotation definition.
	 * 
	 * @param baseName
	 *            a dependent model's model namespace uri
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createAnnotationIdentity(String baseName,
			String fileName, byte[] content) {
		return new ModelArtifact(ModelArtifactNameGenerator
				.getAnnotationIdentityName(baseName), fileName, content,
				XML_FILE_TYPE, XMETAANNOTATION_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the xmeta asset closure
	 * file of the model.
	 * 
	 * @param baseName
	 *            the package name
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createAssetClosure(String baseName,
			String fileName, byte[] content) {
		// Asset closures are tagged xmetaimportexport. getDefaultAssetClosureName gives the name
		// used for the package "default".
		return new ModelArtifact(ModelArtifactNameGenerator
				.getAssetClosureName(baseName), fileName, content, XML_FILE_TYPE,
				XMETAIMPORTEXPORT_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the xmeta asset closure
	 * file of the model's xmeta annotation definition.
	 * 
	 * @param baseName
	 *            a dependent model's model namespace uri
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createAnnotationAssetClosure(
			String baseName, String fileName, byte[] content) {
		// The annotation asset closure uses the xmetaannotation tag, unlike the xmetaimportexport
		// tag of createAssetClosure.
		return new ModelArtifact(ModelArtifactNameGenerator
				.getAnnotationAssetClosureName(baseName), fileName, content,
				XML_FILE_TYPE, XMETAANNOTATION_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the semantics annotation
	 * of the model.
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createAnnotationSemantics(
			String fileName, byte[] content) {
		return new ModelArtifact("xmeta_semantics",
				fileName, content, XML_FILE_TYPE, XMETAANNOTATION_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the XDE model
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelXde(String fileName,
			byte[] content) {
		return new ModelArtifact(
				"mdsdk_xde", fileName,
				content, XML_FILE_TYPE, MDX_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the XDE model diagram
	 * file and any associated diagram definition files.
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelXdeDiagram(String fileName,
			byte[] content) {
		return new ModelArtifact(
				"mdsdk_xde_diagram",
				fileName, content, XML_FILE_TYPE, MDX_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the XSD model
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelXsd(String fileName,
			byte[] content) {
		// The XSD artifact gets an empty content tag, not null, because no XSD tag is defined
		// above.
		return new ModelArtifact(
				"mdsdk_xsd", fileName,
				content, XML_FILE_TYPE, "");
	}

	/**
	 * Returns the model artifact handler containing the RSM V7 for MDAToolkit
	 * model
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelMdaRsmV7(String fileName,
			byte[] content) {
		// The RSM model and its diagram share the xml/emx tags; only the names "mda_rsm7" and
		// "mda_rsm7_diagram" differ.
		return new ModelArtifact("mda_rsm7",
				fileName, content, XML_FILE_TYPE, EMX_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the RSM V7 diagram file
	 * and any associated diagram definition files.
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelRsmV7Diagram(String fileName,
			byte[] content) {
		return new ModelArtifact(
				"mda_rsm7_diagram", fileName,
				content, XML_FILE_TYPE, EMX_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the UML V2.0 model
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelUmlV2_0(String fileName,
			byte[] content) {
		// UML 2.0 and 2.1 models share the xml/uml tags and differ only in name.
		return new ModelArtifact("mda_uml_20",
				fileName, content, XML_FILE_TYPE, UML_FILE_TYPE);
	}

	/**
	 * Returns the model artifact handler containing the UML V2.1 model
	 * 
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelUmlV2_1(String fileName,
			byte[] content) {
		return new ModelArtifact("mda_uml_21",
				fileName, content, XML_FILE_TYPE, UML_FILE_TYPE);
	}

	/**
	 * Returns a model artifact containing miscellaneous files. 
	 *
	 * @param name
	 *            the artifact name
	 * @param fileName
	 *            the local file name
	 * @param content
	 *            the binary content of file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createMiscArtifact(String name,
			String fileName, byte[] content) {
		// No container or content tag is given here; the name and file name are used exactly as
		// passed.
		return new ModelArtifact(name, fileName, content);
	}

	/**
	 * Returns the artifact handler for the orignial physical model XML
	 * 
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createOriginalPhysicalModel(
			byte[] content) {
		// No local file name is attached, and the original physical model is tagged xml/uml.
		return new ModelArtifact(
				"xmeta_system_org_physical_model", null,
				content, XML_FILE_TYPE, UML_FILE_TYPE);
	}

	/**
	 * Returns the artifact handler for the model change analysis XML
	 * 
	 * @param content
	 *            the binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelChangeAnalysis(byte[] content) {
		// No local file name is attached; the change analysis has its own xmetamodelupgrade
		// content tag.
		return new ModelArtifact(
				"xmeta_system_upg_change_analysis", null,
				content, XML_FILE_TYPE, XMETAMODELUPGRADE_FILE_TYPE);
	}

	/**
	 * Returns the byte content of the given file.
	 * 
	 * @param file
	 *            a file
	 * @return the binary content of the file
	 * @throws ModelArchiveIOException
	 *             if an I/O exception occurs
	 */
	public static byte[] getByteArrayForFile(File file)
			throws ModelArchiveIOException {
		// A missing or unreadable file raises FileNotFoundException, which is an IOException, so
		// it is wrapped in ModelArchiveIOException too. The stream is closed by
		// getByteArrayForStream.
		try {
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(file));
			return getByteArrayForStream(in);
		} catch (IOException e) {
			throw new ModelArchiveIOException(e);
		}
	}

	/**
	 * Returns the byte content of the stream. The stream is closed afterwards.
	 * 
	 * @param input
	 *            an input stream
	 * @return the binary content from the stream
	 * @throws ModelArchiveIOException
	 *             if an I/O exception occurs
	 */
	public static byte[] getByteArrayForStream(InputStream input)
			throws ModelArchiveIOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			// size is taken as the number of bytes copied, and it sets the length of the returned
			// array.
			int size = ArchiveUtils.copyStream(input, out);

			// Closing a ByteArrayOutputStream has no effect, so toByteArray still works after it.
			out.close();
			byte[] data = new byte[size];
			// Only the first size bytes of the buffer are kept in the returned array.
			System.arraycopy(out.toByteArray(), 0, data, 0, size);
			return data;
		} catch (IOException e) {
			throw new ModelArchiveIOException(e);
		} finally {
			// The input is closed on success and failure alike. An error from close is ignored, so
			// it neither hides the result nor replaces the original exception.
			try {
				input.close();
			} catch (IOException e) {
			}
		}
	}
}
