package fiona.appsganesh.chaturthi.artiandsongs;

public class Utils {
    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     * */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        // Example: 3,725,000 ms gives 1 h, 2 min, 5 s, shown as "1:02:05"; under an hour the hours
        // part is dropped, e.g. "02:05".
        int minutes = (int)(milliseconds % (1000*60*60) / (1000*60));
        int seconds = (int) ((milliseconds % (1000*60*60) % (1000*60) / 1000));
        // Add hours if there
        if(hours > 0){
            // Hours are not zero-padded.
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        if(minutes<10){
            finalTimerString = finalTimerString + "0"+minutes + ":" + secondsString;}
            else {
            finalTimerString = finalTimerString + minutes + ":" + secondsString;
        }

        // return timer string
        return finalTimerString;
    }

    /**
     * Function to get Progress percentage
     * @param currentDuration
     * @param totalDuration
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;

        // Both values are cut to whole seconds; a total under 1000 ms makes totalSeconds 0, so the
        // double division yields NaN or Infinity.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Function to change progress to timer
     * @param progress
     * @param totalDuration
     * returns current duration in milliseconds
     * */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        // Cut to whole seconds first: progress 50 of 7,500 ms gives 7 s, then 3.5 truncated to 3,
        // returning 3000.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }
}
