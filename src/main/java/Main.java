/*
 * Runs layajs.exe from beside this program's code with the first argument and echoes its standard
 * output line by line, rewriting lines that match a warning pattern into an error form while the
 * child's standard error passes straight through. A nonzero exit status from the child becomes
 * this program's exit status.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Main
{

    public static void main( String arg[] )
    {
        Pattern pt = Pattern.compile("(.+ )(file:///)(.+) \\((\\d+)\\):warning:(.+)");
        System.out.println("java laya" + String.join(",",arg));
        try {
        		File file;
				file=new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        		System.out.println(file.getPath());
              // Runs layajs.exe from the folder holding this class's code source. Without arg[0]
              // the exception is printed and the exit status is 1.
              Process p = new ProcessBuilder( file.getParent() + "/layajs.exe", arg[0] ).redirectError( ProcessBuilder.Redirect.INHERIT ).start();
              InputStream f = p.getInputStream();
              InputStreamReader fr = new InputStreamReader(f);
              BufferedReader rd = new BufferedReader(fr);
              String line = "";
              while ( (line = rd.readLine()) != null ){
                  Matcher mt = pt.matcher(line);
                  String out = line;
                  // Rewrite compiler warnings as "path:line: Error: message"
                  if( mt.find() ){
                          out = mt.group(3) + ":" + mt.group(4) + ": Error: " + mt.group(5);
                  }
                  System.out.println( out );
              }
              // Runs only after standard output reaches end of stream, so every line has been
              // echoed before the exit status is checked.
              if ( p.waitFor() != 0 ) System.exit( p.exitValue() );
          } catch ( Exception e ) {
              e.printStackTrace();
              System.exit( 1 );
          }
    }
}
