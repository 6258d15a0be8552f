// Stand-in for the platform's CredentialTool, which is not available outside the platform: only
// the member this project calls (IISCmdUtil). A real prompt: on the console when there is one
// (without echo when asked, e.g. for passwords), else the message goes to standard output and a
// line is read from standard input (echo cannot be turned off there).
package com.ibm.iis.isf.security.console;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;

public final class CredentialTool {

	// One reader for all prompts, so lines buffered by one prompt are not lost to the next.
	private static BufferedReader in_;

	private CredentialTool() {
	}

	public static synchronized String prompt(String msg, boolean echo) throws CredentialToolException {
		Console console = System.console();
		if (console != null) {
			if (echo) {
				String line = console.readLine("%s", msg);
				if (line == null) {
					throw new CredentialToolException("No input");
				}
				return line;
			}
			char[] chars = console.readPassword("%s", msg);
			if (chars == null) {
				throw new CredentialToolException("No input");
			}
			return new String(chars);
		}
		System.out.print(msg);
		System.out.flush();
		try {
			if (in_ == null) {
				in_ = new BufferedReader(new InputStreamReader(System.in));
			}
			String line = in_.readLine();
			if (line == null) {
				throw new CredentialToolException("No input");
			}
			return line;
		} catch (IOException e) {
			throw new CredentialToolException("Error reading input", e);
		}
	}
}
