package com.melreza.xmeta.authentication.command;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.util.Arrays;

public class LoginPrompt 
{
    private static final char NEWLINE = '\n';
    
    private static final char CARRIAGE_RETURN = '\r';
    
    private static final char WHITE_SPACE = ' ';
    
    private static final String BACK_SPACE = "\b";
    
    
    public static final char[] getPassword(InputStream in,String prompt)

	throws IOException {
    
	LoginPrompt p = new LoginPrompt();
	// create a Thread to mask the password
	MaskingThread maskThread = p.new MaskingThread(prompt);
	Thread mask = new Thread(maskThread);
         mask.start();
	/*
	 * Read the line character by character, growing the buffer as needed
	 * and clearing the old buffer each time it is replaced.
	 */
	char lineBuf[];
	lineBuf = new char[128];
	int room = lineBuf.length;
	int offset = 0;
	int c;

	loop: while (true) {
            switch (c = in.read()) {
                case -1:
                case NEWLINE:
                    break loop;

                case CARRIAGE_RETURN:
                    int c2 = in.read();
                    if ((c2 != NEWLINE) && (c2 != -1)) {
                        if (!(in instanceof PushbackInputStream)) {
                                in = new PushbackInputStream(in);
                        }
                        ((PushbackInputStream) in).unread(c2);
                        break;
                    }
                    break loop;
                default:
                    break;
            }

	    if (--room < 0) {
			char[] buffer = lineBuf;
			lineBuf = new char[offset + 128];
			room = lineBuf.length - offset - 1;
			System.arraycopy(buffer, 0, lineBuf, 0, offset);
			Arrays.fill(buffer, WHITE_SPACE);     // clear sensitive data
		}
		lineBuf[offset++] = (char) c;
		
	}
	// Now stop masking and check the result
	maskThread.stopMasking();
	//Check the lineBuf
	if (offset == 0) {
	    	return null;
	}
	char[] ret = new char[offset];
	System.arraycopy(lineBuf, 0, ret, 0, offset);
	Arrays.fill(lineBuf, WHITE_SPACE);		// clear sensitive data
	return ret;

    }
    
    public static final String getUsername(InputStream inStream, String prompt)
        throws IOException
    {
        // Display the username prompt
        LoginPrompt p = new LoginPrompt();
        System.out.print(prompt);
        
        // Get a buffered reader for the inStream
        BufferedReader bufferedRd = new BufferedReader(new InputStreamReader(inStream), 8192);            
        String username = "";

        // Input the username from the keyboard
        try
        {
            username = readLine(inStream);
        }
        catch (IOException ioe) 
        {
            ioe.printStackTrace();
            throw ioe;
        }

        return username;
    }

    private static String readLine(InputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != NEWLINE) {
            bytes.write(c);
        }
        if (c == -1 && bytes.size() == 0) {
            return null;
        }
        String line = bytes.toString();
        return line.endsWith(String.valueOf(CARRIAGE_RETURN)) ? line.substring(0, line.length() - 1) : line;
    }

    
    class MaskingThread extends Thread 
    {
		private volatile boolean stop = true;

		private char echochar = WHITE_SPACE;

		/**
		 *@param prompt The prompt displayed to the user
		 */
		public MaskingThread(String prompt) 
        {
			System.out.print(prompt);
		}

		/**
		 * Begin masking until asked to stop.
		 */
		public void run() {
			int priority = getPriority();
			setPriority(Thread.MAX_PRIORITY);
			try {
				while (stop) {
					System.out.print(BACK_SPACE + echochar);
					try {
						// attempt masking at this rate
						sleep(1);
					} catch (InterruptedException iex) {
						interrupt();
						return;
					}
				}
			} finally { // restore the original priority
				setPriority(priority);
			}
		}

		/**
		 * Instruct the thread to stop masking.
		 */
		public void stopMasking() {
			this.stop = false;
		}
	}
}
