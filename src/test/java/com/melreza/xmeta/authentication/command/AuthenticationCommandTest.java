/*
 * Drives AuthenticationCommand's prompt path by swapping standard input and output for in-memory
 * streams, then checks the UserInfo it builds.
 */
package com.melreza.xmeta.authentication.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.junit.jupiter.api.Test;

class AuthenticationCommandTest {

    /** No -U/-P given: user name and password are prompted for and come, one a line, from piped input. */
    @Test
    void readsPromptedUserNameAndPasswordFromPipedInput() throws Exception {
        AuthenticationCommand auth = new AuthenticationCommand();
        Options options = new Options();
        auth.addAuthenticationOptions(options);
        // Parsing an empty argument array gives a command line with no options, which makes both
        // values come from prompts.
        CommandLine commandLine = new DefaultParser().parse(options, new String[0]);
        // The real streams are saved and put back in finally, so a failing assert does not leave
        // later tests with the fake input.
        InputStream in = System.in;
        PrintStream out = System.out;
        try {
            System.setIn(new ByteArrayInputStream("admin\nsecret\n".getBytes(StandardCharsets.US_ASCII)));
            // The prompt text goes to a discarded buffer.
            System.setOut(new PrintStream(new ByteArrayOutputStream()));
            UserInfo userInfo = auth.getUserInfo(commandLine);
            assertEquals("admin", userInfo.getUserName());
            // The password comes back as characters, so it is turned into a String for the
            // comparison.
            assertEquals("secret", new String(userInfo.getPassword()));
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
    }
}
