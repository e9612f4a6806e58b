/*
 * Starts the server stand-ins (see README) and prints the settings that point the app at them:
 *   mvn -q compile exec:java [-Dexec.args="HTTP_PORT TDS_PORT"]
 */
package standin;

public class Sunucular {
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        int tdsPort = args.length > 1 ? Integer.parseInt(args[1]) : 14330;
        HttpSunucu http = new HttpSunucu(httpPort);
        http.start(HttpSunucu.SOCKET_READ_TIMEOUT, false);
        TdsSunucu tds = new TdsSunucu(tdsPort);
        tds.baslat();
        String adres = "http://127.0.0.1:" + httpPort;
        System.out.println("Server stand-ins running. Point the app at them with:");
        System.out.println("  JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + httpPort + "   (MHRS and KDS SOAP services)");
        System.out.println("  prefs \"prefs\" hizirasistanurl = " + adres + "   (backend)");
        System.out.println("  AHSorgulama._url = " + adres + HttpSunucu.USS_YOLU + "?tcKimlikNo=   (USS patient API)");
        System.out.println("  prefs \"strFile\" bilgisayar_ip = 127.0.0.1:" + tdsPort + "   (desktop SQL Server)");
        Thread.currentThread().join();
    }
}
