/*
 * Reads an animation text file whole into memory, splits it into lines and fills the given
 * Animation in one pass. A "Header{" line makes load read frame rate, ticks per frame and length
 * from fixed following lines. Each "Track{" line makes it read a quoted name, a key count and that
 * many key lines into a new AnimationTrack. Key lines become 11 floats through readTrackKey,
 * optionally with Y and Z swapped. Tracks take the length read from the header, so the header must
 * come first.
 */
package vitamin.scenesimple;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.channels.FileChannel;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.media.opengl.GL;

import vitamin.VFloatBuffer;
import vitamin.math.Vector3;
import vitamin.math.Vector4;

// animation file parsing
public class MALoader {
	/**
	 * Static, so it switches debugging for every loader at once; when false, writeString does
	 * nothing and load never opens the debug file.
	 */
	private static boolean DEBUG = false;
	/**
	 * Set by the two-argument constructor for this loader alone.
	 */
	private boolean SWAPYZ = false;
	
	/**
	 * Slots in the 11-float key buffer from readTrackKey; the Y/Z swap in load touches slots 2, 3,
	 * 5 and 6 and leaves scale alone.
	 */
	static final int TIME = 0;
	static final int POSX = 1;
	static final int POSY = 2;
	static final int POSZ = 3;
	static final int QUATX = 4;
	static final int QUATY = 5;
	static final int QUATZ = 6;
	static final int QUATW = 7;
	static final int SCALEX = 8;
	static final int SCALEY = 9;
	static final int SCALEZ = 10;
	
	/**
	 * Stays null unless DEBUG is set and load opens the debug file.
	 */
	FileWriter out;
	GL _gl;
	
	public MALoader(GL gl) {
		_gl = gl;
		
		out = null;
	}
	
	public MALoader(GL gl, boolean swapYZ) {
		SWAPYZ = swapYZ;
		_gl = gl;
		
		out = null;
	}
	
	/**
	 * Returns false only when the file cannot be opened or read; malformed content throws an
	 * unchecked exception from the tokenizers or number parsers instead.
	 */
	public boolean load(String filename, Animation animation) {
		assert(animation != null);
		
		FileInputStream fis = null;
		String  content = "";
		
		try {
			fis = new FileInputStream(filename);
		} catch (IOException exc) {
			System.err.println("(MALoader) Couldn't find file: " + filename);
			return false;
		}
		
		FileChannel fc = fis.getChannel();
		ByteBuffer bb;
      try {
         // The buffer is sized to the whole file and filled by one read, then decoded with the
         // platform default charset.
         bb = ByteBuffer.allocate((int) fc.size());
         fc.read(bb);
         content = new String(bb.array());
         // the text is in memory: a parse error below can't leave the file open
         fc.close();
       } catch (IOException e) {
         System.err.println("(MALoader) Error allocation for file");
         return false;
       }

		if(DEBUG) {
			try {
				out = new FileWriter(new File("_vitamin_debug.txt"));
			} catch(IOException exc) {}
		}

		println("(MALoader)  Loading file " + filename);
		writeString("(MALoader)  Loading file " + filename);

		if(DEBUG) println("(MALoader) Starting to parse mm file");
		writeString("(MALoader) Starting to parse ma file");
		
		String token;
		String Delimiters = "\n";
		// Lines stay with their trailing '\r' when the file has CRLF ends; compare takes both.
		StringTokenizer Tokenizer = new StringTokenizer(content, Delimiters);		
		
		// -1 marks values not yet read, so a track that appears before the header gets length -1.
		float length = -1;
		int frameRate = -1;
		float ticksPerFrame = -1;
		
		while(Tokenizer.hasMoreTokens()) {
			token = Tokenizer.nextToken();
			int ival;
			float fval;
	
			// animation header
			if(compare(token, "Header{")) {
				
				// skip ahead to the frame rate line
				token = Tokenizer.nextToken();
				// Three lines after "Header{" are skipped, so FrameRate must be the fourth line,
				// followed by TicksPerFrame and then Length.
				token = Tokenizer.nextToken();
				token = Tokenizer.nextToken();
				token = Tokenizer.nextToken();
				
				// A line not labelled FrameRate gives -1, which is stored as the frame rate.
				ival = readInt1(token, "FrameRate");
				animation.setFrameRate(ival);
				frameRate = ival;
				
				token = Tokenizer.nextToken();
				fval = readFloat1(token, "TicksPerFrame");
				animation.setTicksPerFrame(fval);
				ticksPerFrame = fval;
				
				token = Tokenizer.nextToken();
				fval = readFloat1(token, "Length");
				length = fval;
				animation.setLength(fval);
				
				System.out.println("Length: " + length);
				System.out.println("FrameRate: " + frameRate);
				System.out.println("TicksPerFrame: " + ticksPerFrame);
			}
			
			// tracks
			if(compare(token, "Track{")) {
				if(DEBUG) System.out.println("(MALoader) Loading track");
				writeString("\n_" + token);
				
				// The placeholder name is replaced just below and becomes null when the line holds
				// no quoted text.
				AnimationTrack track = new AnimationTrack("default");
				track.setLength(length);
				
				token = Tokenizer.nextToken();
				String trackName = readStringInQuotes(token);
				track.setName(trackName);
				
				token = Tokenizer.nextToken();	
				// A line not labelled Keys gives -1, so no keys are read; otherwise exactly that
				// many following lines must be key lines.
				ival = readInt1(token, "Keys");
				writeString("Keys: " + ival);
				
				for(int i = 0; i < ival; i++) {
					token = Tokenizer.nextToken();
					FloatBuffer buffer = readTrackKey(token);

					// Maps (y, z) to (z, -y) for both position and quaternion; position (1, 2, 3)
					// becomes (1, 3, -2).
					if(SWAPYZ) {
						float Y = buffer.get(2);
						float Z = buffer.get(3);
						buffer.put(2, Z); buffer.put(3, -Y);

						Y = buffer.get(5);
						Z = buffer.get(6);
						buffer.put(5, Z); buffer.put(6, -Y);
					}
					
					track.addKeyFrame( buffer );
				}
				
				animation.addTrack(track);
			}
		}
      
      try {
         fc.close();
       } catch (IOException e) {
       }
       
       println("(MALoader)  Finished loading: " + filename);

		return true;
	}
	
	/**
	 * Colons also split, so "0: 1 2" yields 0, 1 and 2; only the first 11 numbers are kept, and
	 * fewer throw NoSuchElementException.
	 */
	FloatBuffer readTrackKey(String token) {
		String Delimiters = " :\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);

		VFloatBuffer buffer = new VFloatBuffer(11);
		
		for(int i = 0; i < 11; ++i) {
			float x = Float.parseFloat(Tokenizer.nextToken());
			buffer.AddData(x);
		}

		return buffer.getFloatBuffer();
	}
	
	/**
	 * The first token is the text before the opening quote and the second is the name: Name "Hip"
	 * gives Hip, but a line starting with the quote gives null.
	 */
	String readStringInQuotes(String token) {
		// read in quotes
		String namesDelimiters = "\"\n\r";
		StringTokenizer namesTokenizer = new StringTokenizer(token, namesDelimiters);							
		String namesToken = null;
			try {
				namesToken = namesTokenizer.nextToken();
			} catch (NoSuchElementException e) {
				return null;
			}
		// read names
		try {
			namesToken = namesTokenizer.nextToken();
		} catch (NoSuchElementException e) {
			return null;
		}
		
		return namesToken;
	}
	
	/**
	 * For "FrameRate: 30" the tokens are FrameRate and 30, giving 30; a wrong label or a
	 * non-numeric value gives -1.
	 */
	int readInt1(String token, String desc) {
		String Delimiters = " :\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;
		Token = Tokenizer.nextToken();

		if(!Token.equals(desc)) return -1;
		
		Token = Tokenizer.nextToken();
		int val = -1;
		try{
			val = Integer.parseInt(Token);
		} catch(NumberFormatException e) {
			println(e.toString());
		}
		
		return val;
	}
	
	/**
	 * Unlike readInt1, this returns null on a label mismatch and lets a bad number throw.
	 */
	Vector3 readInt3(String token, String desc) {
		String Delimiters = " :\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;
		Token = Tokenizer.nextToken();

		if(!Token.equals(desc)) return null;
		
		int x = Integer.parseInt(Tokenizer.nextToken());
		int y = Integer.parseInt(Tokenizer.nextToken());
		int z = Integer.parseInt(Tokenizer.nextToken());		
		Vector3 v = new Vector3(x,y,z);
		
		return v;
	}

	Vector4 readInt4(String token, String desc) {
		String Delimiters = " :\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;
		Token = Tokenizer.nextToken();

		if(!Token.equals(desc)) return null;
		
		int x = Integer.parseInt(Tokenizer.nextToken());
		int y = Integer.parseInt(Tokenizer.nextToken());
		int z = Integer.parseInt(Tokenizer.nextToken());	
		int w = Integer.parseInt(Tokenizer.nextToken());
		Vector4 v = new Vector4(x,y,z,w);
		
		return v;
	}
	
	/**
	 * Returns -1.0f on a label mismatch; a non-numeric value throws.
	 */
	float readFloat1(String token, String desc) {
		String Delimiters = " :\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;
		Token = Tokenizer.nextToken();

		if(!Token.equals(desc)) return -1.0f;
		
		float val = Float.parseFloat(Tokenizer.nextToken());
		
		return val;
	}

	/**
	 * Reads only two values; z is 0.
	 */
	Vector3 readFloat2(String token, String desc) {
		String Delimiters = " :\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;
		Token = Tokenizer.nextToken();

		if(!Token.equals(desc)) return null;
		
		float x = Float.parseFloat(Tokenizer.nextToken());
		float y = Float.parseFloat(Tokenizer.nextToken());	
		Vector3 v = new Vector3(x,y,0);
		
		return v;
	}
	
	Vector3 readFloat3(String token, String desc) {
		String Delimiters = " :\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;
		Token = Tokenizer.nextToken();

		if(!Token.equals(desc)) return null;
		
		float x = Float.parseFloat(Tokenizer.nextToken());
		float y = Float.parseFloat(Tokenizer.nextToken());	
		float z = Float.parseFloat(Tokenizer.nextToken());
		Vector3 v = new Vector3(x,y,z);
		
		return v;
	}

	/**
	 * Matches the line with or without its trailing '\r', so CRLF and bare '\n' files both load.
	 */
	boolean compare(String token, String expected) {
		if(token.equals(expected+"\r") || token.equals(expected))
			return true;
		return false;
	}
	
	/**
	 * Each entry gets a trailing space and newline; write errors are ignored.
	 */
	void writeString(String content) {
		if(!DEBUG) {
			return;
		}
		
		try {
			content += " ";
			out.write(content + "\n");
		} catch(IOException exc) {}
	}
	
	void println(String str) {
		System.out.println(str);
	}
}
