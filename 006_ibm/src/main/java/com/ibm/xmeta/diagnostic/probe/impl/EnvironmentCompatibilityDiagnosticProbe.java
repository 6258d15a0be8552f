/*
 * Checks that product files found in a set of configured directories all declare one
 * Implementation-Version. run tries every configured file name in every directory and reads each
 * match's manifest through readImplementationVersion. Every finding goes through write, which
 * records a result line and feeds its level to the shared summary. A path-sorted map collects the
 * readable versions; after the scan, more than one distinct value gives an ERROR, otherwise any
 * entry gives SUCCESS. The summary is added to the report last, also after an unexpected failure.
 */
package com.ibm.xmeta.diagnostic.probe.impl;

import com.ibm.xmeta.diagnostic.config.IMutableConfiguration;
import com.ibm.xmeta.diagnostic.exception.DiagnosticReportException;
import com.ibm.xmeta.diagnostic.probe.AbstractDiagnosticProbe;
import com.ibm.xmeta.diagnostic.report.DiagnosticResult;
import com.ibm.xmeta.diagnostic.report.DiagnosticSeverityLevel;
import com.ibm.xmeta.diagnostic.report.IDiagnosticReport;
import com.ibm.xmeta.diagnostic.report.summary.SeverityLevelBasedProbeSummary;
import com.ibm.xmeta.diagnostic.util.DiagnosticConstants;
import com.ibm.xmeta.diagnostic.util.DiagnosticProbeConstants;
import com.ibm.xmeta.diagnostic.util.DiagnosticUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Leaf probe: looks up each file of the configured file list in the configured directories and
 * checks that all found files carry the same Implementation-Version in their manifest. A file may
 * be an archive (its META-INF/MANIFEST.MF entry) or an expanded archive directory (its
 * META-INF/MANIFEST.MF file). Both lists are semicolon-separated configuration entries.
 */
public class EnvironmentCompatibilityDiagnosticProbe extends AbstractDiagnosticProbe {

	public EnvironmentCompatibilityDiagnosticProbe() {
		super(1);
	}

	@Override
	protected String getProbeDescription() {
		return "Checks that the configured product files in the configured directories carry the same "
				+ DiagnosticProbeConstants.Environment.IMPLEMENTATION_VERSION + ".";
	}

	public void run(IMutableConfiguration configuration, IDiagnosticReport report) throws DiagnosticReportException {
		SeverityLevelBasedProbeSummary summary = new SeverityLevelBasedProbeSummary();
		// The simple class name is the source name of every result this probe writes.
		String name = getClass().getSimpleName();
		try {
			Collection<String> dirs = configuration.getEntryAsStringCollection(DiagnosticProbeConstants.Environment.DIR_LIST_PROPERTY);
			Collection<String> files = configuration.getEntryAsStringCollection(DiagnosticProbeConstants.Environment.FILE_LIST_PROPERTY);
			// file path -> version, in path order; a file without a version is reported and left out
			Map<String, String> versions = new TreeMap<String, String>();
			// A file present in two directories is checked twice and gives two results and two map
			// entries, one per path.
			for (String fileName : files) {
				boolean found = false;
				for (String dir : dirs) {
					// Both parts are trimmed, so spaces around configured entries do not change
					// the path that is looked up.
					File f = new File(dir.trim(), fileName.trim());
					if (!f.exists()) {
						continue;
					}
					// Any existing match sets found, so a file that has no version gets only the
					// missing-version warning and not the not-found warning.
					found = true;
					String version = readImplementationVersion(f);
					if (version == null) {
						write(report, summary, name, DiagnosticSeverityLevel.WARN, "No "
								+ DiagnosticProbeConstants.Environment.IMPLEMENTATION_VERSION + " in " + DiagnosticUtils.getPath(f));
					} else {
						versions.put(DiagnosticUtils.getPath(f), version);
						write(report, summary, name, DiagnosticSeverityLevel.INFO, DiagnosticUtils.getPath(f) + " : " + version);
					}
				}
				if (!found) {
					write(report, summary, name, DiagnosticSeverityLevel.WARN, fileName + " not found in " + dirs);
				}
			}
			// Distinct versions are counted through a set: {a.jar: 8.1, b.jar: 8.1} gives one
			// value and SUCCESS, and adding c.jar: 8.0 gives two values and an ERROR listing the
			// whole map. An empty map, when nothing was found or nothing had a version, writes
			// neither.
			if (new java.util.HashSet<String>(versions.values()).size() > 1) {
				write(report, summary, name, DiagnosticSeverityLevel.ERROR, "Incompatible versions found: " + versions);
			} else if (versions.size() > 0) {
				write(report, summary, name, DiagnosticSeverityLevel.SUCCESS, versions.size() + " file(s) at version "
						+ versions.values().iterator().next());
			}
		} catch (DiagnosticReportException e) {
			// Failures of the report itself are passed up rather than written into that same
			// report.
			throw e;
		} catch (Exception e) {
			// Any other failure, such as an unreadable archive, ends the scan with one FATAL
			// result; results already written stay in the report.
			DiagnosticResult result = DiagnosticUtils.createResultForException(name, DiagnosticSeverityLevel.FATAL,
					"Could not check the environment", e);
			report.writeResult(result);
			summary.updateSeverityLevel(DiagnosticSeverityLevel.FATAL);
		}
		// Reached after both the normal and the FATAL path, so the summary is added unless a
		// report exception was passed up.
		summary.addToReport(getSummaryOptions(), report);
	}

	private static void write(IDiagnosticReport report, SeverityLevelBasedProbeSummary summary, String name,
			DiagnosticSeverityLevel level, String message) throws DiagnosticReportException {
		// NEWLINE is appended so that each result ends its own line.
		report.writeResult(new DiagnosticResult(name, level, message + DiagnosticConstants.NEWLINE));
		summary.updateSeverityLevel(level);
	}

	/**
	 * The main Implementation-Version attribute of an archive's manifest, or of
	 * META-INF/MANIFEST.MF below an expanded archive directory; null when there is none.
	 */
	private static String readImplementationVersion(File f) throws Exception {
		Manifest manifest = null;
		// An expanded archive directory is read through its manifest file; anything else is opened
		// as an archive.
		if (f.isDirectory()) {
			File mf = new File(new File(f, DiagnosticProbeConstants.Environment.META_INF),
					DiagnosticProbeConstants.Environment.MANIFEST_FILE_NAME);
			// A directory without a manifest file leaves manifest null, so the caller writes a
			// WARN.
			if (mf.isFile()) {
				InputStream in = new FileInputStream(mf);
				try {
					manifest = new Manifest(in);
				} finally {
					// Closed in finally so the file is released even when the manifest cannot be
					// parsed.
					in.close();
				}
			}
		} else {
			// A file that is not an archive makes this constructor throw, which reaches the
			// generic catch in run as FATAL.
			JarFile jar = new JarFile(f);
			try {
				manifest = jar.getManifest();
			} finally {
				jar.close();
			}
		}
		// getValue gives null when the main section lacks the attribute, which the caller reports
		// like a missing manifest.
		return (manifest == null) ? null
				: manifest.getMainAttributes().getValue(DiagnosticProbeConstants.Environment.IMPLEMENTATION_VERSION);
	}
}
