/*
 * Appends text lines to a file through one shared instance, which is created only by getSingleton.
 * The file is opened on the first logged message, not at creation. The file name and enabled flag
 * are static and can change at any time, but the name matters only until the writer is open.
 */
package vitamin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import vitamin.utils.VStringUtils;

/**
 * simple logger class
 *
 */
public class VLogger implements Cloneable{

    private static VLogger _singleton;

    FileWriter  out;
    static boolean _isInit;
    static boolean _isEnabled;
    static String   _filename;


    private VLogger(){
        _isEnabled = true;
        _filename  = "Logfile.txt";
    }

    public void setFileName(String fileName){
        _filename = fileName;
    }

    public void enable(){
        _isEnabled = true;
    }

    public void disable(){
        _isEnabled = false;
    }

    public void setEnable(boolean enabled){
        _isEnabled = enabled;
    }

    public static void log(String text){
        getSingleton().logMessage(text);
    }

    /**
     * Messages are dropped until getSingleton has run and while logging is disabled; FileWriter
     * truncates any existing file, and if opening fails, each later call tries again.
     */
    public void logMessage(String text) {
        if(!_isInit) return;
        if(!_isEnabled) return;
        if(out==null){
            String pathName = VStringUtils.sketchPath(_filename);
            try{
                out = new FileWriter(new File(pathName));
            }
            catch(IOException e){
                System.err.println("(VLogger)  failed to init logger.." + e);
            }
        }

        if(out!=null) {
            try{
                // Each message gets a trailing space and newline and is flushed at once, so the
                // file is up to date even if release is never called.
                text += " ";
                out.write(text + "\n");
                out.flush();
            }
            catch(IOException e){
                System.out.println("failed to log message.." + e);
            }
        }

    }

    public void release(){
        try{
            // out is only opened on the first message, so there is nothing to close before that.
            if(out!=null) out.close();
        }
        catch(IOException ex){}
    }

    public boolean isEnabled(){
        return _isEnabled;
    }

    public static VLogger getSingleton(){
        if(_singleton==null){
            _singleton = new VLogger();
            _isInit = true;
        }
        return _singleton;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
         throw new CloneNotSupportedException();
     }
}
