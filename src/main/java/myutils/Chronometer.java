/*
 * Measures elapsed wall-clock time from startChronometer to stopChronometer, or to now while
 * running, and exposes it as an HH:mm:ss string plus hour, minute and second fields.
 * getCurrentTime recomputes the reading on each call. run() does the same in a loop on its own
 * thread until stopChronometer sets stop. startTime and stopTime are changed only by
 * resetChronometer and their setters.
 */
package myutils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class Chronometer implements Runnable{

    private String currentTime;
    private String startTime;
    private String stopTime;
    private long miliStart;
    private long miliStop;
    private long miliFinal;
    private long miliCurrent;
    private int hora;
    private int minuto;
    private int segundos;
    /**
     * volatile so that a stopChronometer call from another thread ends the loop in run().
     */
    private volatile boolean stop;
    private final Calendar cal;
    private final SimpleDateFormat sdfParser;

    public Chronometer() {

        cal = Calendar.getInstance();
        sdfParser = new SimpleDateFormat("HH:mm:ss");
        
        // el tiempo transcurrido se interpreta sin desfase horario
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdfParser.setTimeZone(TimeZone.getTimeZone("UTC"));
        
        resetChronometer();
    }

    public void startChronometer() {
        
        // miliStop 0 is the running marker that catcherTime checks, so starting again also cancels
        // an earlier stop.
        miliStart = System.currentTimeMillis();
        miliStop = 0;
        stop = false;
        
    }
    
    public void resetChronometer() {
        
        currentTime = "00:00:00";
        startTime = "00:00:00";
        stopTime = "00:00:00";
        
        miliFinal = 0;
        miliStop = 0;
        // With miliStart 0 and no later start, getCurrentTime measures from the epoch and so shows
        // the current UTC time of day.
        miliStart = 0;
        miliCurrent = 0;
            
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.SECOND, 0);
        
    }    
    
    public void restartChronometer() {
        
        resetChronometer();
        startChronometer();
        
    }
    
    public void stopChronometer() {
        
        miliStop = System.currentTimeMillis();
        stop = true;
        
    }
    
    /**
     * The elapsed milliseconds are read as a UTC instant, so the reading wraps every 24 hours.
     * 90061000 ms (25 h 1 m 1 s) gives "01:01:01" and hora 1. After a stop the reading stays
     * fixed until the next start, which clears miliStop. Synchronized because run() and
     * getCurrentTime() share the same Calendar and formatter from different threads.
     */
    private synchronized void catcherTime() {
        
        miliCurrent = System.currentTimeMillis();
        long diff;
        
        if (miliStop == 0) {
            diff = (miliCurrent - miliStart);
        } else
            diff = (miliStop - miliStart);
        
        cal.setTimeInMillis(diff);
        
        this.hora = cal.get(Calendar.HOUR_OF_DAY);
        this.minuto = cal.get(Calendar.MINUTE);
        this.segundos = cal.get(Calendar.SECOND);
        this.currentTime = sdfParser.format(cal.getTime());
    
    }   
    
    public String getCurrentTime() {
        catcherTime();
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }
  
    /**
     * hora, minuto and segundos are filled only by catcherTime, so they hold the value from the
     * latest getCurrentTime call or run pass.
     */
    public long getHora() {
        return hora;
    }

    public void setHora(int hora) {
        this.hora = hora;
    }

    public int getMinuto() {
        return minuto;
    }

    public void setMinuto(int minuto) {
        this.minuto = minuto;
    }

    public int getSegundos() {
        return segundos;
    }

    public void setSegundos(int segundos) {
        this.segundos = segundos;
    }

    @Override
    public void run() {
        try {

            startChronometer();
            // Recomputes continuously with no pause, so the thread keeps running until stop is
            // set; startChronometer above replaces any earlier start time.
            while(!stop)
                catcherTime();
            
        } catch (Exception ex) {
            System.err.println("Ex:" + ex.toString());
            stopChronometer();
        }
    }

}
