package app.util;

public class Logger {


    public static void log(String tag, String info) {



        // The message takes the form "[tag] info", for example "[net] done".
        String append = "[" + tag + "] ";

        String content = append + info;

    }

}
