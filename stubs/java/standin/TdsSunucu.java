/*
 * Stand-in for the desktop program's SQL Server (see README). No served package speaks its
 * protocol, so this speaks just enough TDS 7.1 for jTDS 1.3.1: the LOGIN7 of the configured user
 * (CallReceiver's user and its password placeholder), jTDS's one SQL batch (answered with the
 * @@MAX_PRECISION row) and the RPCs sp_prepare / sp_execute. Statements run on an in-memory H2
 * database in MSSQLServer mode, filled from stubs/veri/masaustu.tsv.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TdsSunucu {
    static final String KULLANICI = "sa", SIFRE = "<DB_PASSWORD>";
    private static final Map<String, String> TABLOLAR = new HashMap<>();
    private static final byte[] HARMANLAMA = {0x09, 0x04, (byte) 0xD0, 0x00, 0x00}; // LCID 0x0409, Cp1252

    static {
        TABLOLAR.put("GP_HASTA_KAYIT", "HASTA_KAYIT_ID, AD, SOYAD");
        TABLOLAR.put("GP_HASTA_OZLUK", "HASTA_OZLUK_ID, HASTA_KAYIT");
        TABLOLAR.put("DTY_HASTA_OZLUK_TELEFON", "HASTA_OZLUK, TELEFON");
    }

    private final int port;
    private final Connection veritabani;
    private final Map<Integer, String> hazirlananlar = new HashMap<>();
    private final AtomicInteger tutamac = new AtomicInteger(), sorgular = new AtomicInteger();
    private ServerSocket sunucu;

    public TdsSunucu(int port) throws SQLException {
        this.port = port;
        veritabani = DriverManager.getConnection("jdbc:h2:mem:masaustu" + System.identityHashCode(this) + ";MODE=MSSQLServer");
        for (Map.Entry<String, String> tablo : TABLOLAR.entrySet()) {
            StringBuilder kolonlar = new StringBuilder();
            for (String kolon : tablo.getValue().split(", ")) {
                kolonlar.append(kolonlar.length() == 0 ? "" : ", ").append(kolon).append(" NVARCHAR(100)");
            }
            veritabani.createStatement().execute("CREATE TABLE " + tablo.getKey() + " (" + kolonlar + ")");
        }
        for (String[] satir : Veri.satirlar("masaustu.tsv")) {
            int n = TABLOLAR.get(satir[0]).split(", ").length;
            StringBuilder yer = new StringBuilder("?");
            for (int i = 1; i < n; i++) {
                yer.append(", ?");
            }
            PreparedStatement ekle = veritabani.prepareStatement("INSERT INTO " + satir[0] + " (" + TABLOLAR.get(satir[0]) + ") VALUES (" + yer + ")");
            for (int i = 0; i < n; i++) {
                ekle.setString(i + 1, satir[i + 1]);
            }
            ekle.executeUpdate();
        }
    }

    /** How many statements the server has run on its tables. */
    public int sorguSayisi() {
        return sorgular.get();
    }

    public void baslat() throws IOException {
        sunucu = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread kabul = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!sunucu.isClosed()) {
                    try {
                        final Socket baglanti = sunucu.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                oturum(baglanti);
                            }
                        });
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        kabul.setDaemon(true);
        kabul.start();
    }

    private void oturum(Socket baglanti) {
        try (Socket s = baglanti) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            for (Object[] mesaj; (mesaj = oku(in)) != null; ) {
                ByteBuffer b = ByteBuffer.wrap((byte[]) mesaj[1]).order(ByteOrder.LITTLE_ENDIAN);
                Cevap c = new Cevap();
                switch ((Integer) mesaj[0]) {
                    case 16:
                        if (!girisDogru(b)) {
                            c.hata(18456, "Login failed for user.").done(0xFD, 0x02, 0, 0);
                            gonder(out, c);
                            return;
                        }
                        // Whatever database the login names is acknowledged as it is, without
                        // checking that it exists or switching to it; SQL Server refuses a login
                        // to a missing database.
                        c.girisOnayi(metin(b, b.getShort(68) & 0xFFFF, b.getShort(70) & 0xFFFF, false));
                        break;
                    case 1:
                        // Every SQL batch gets this same one-column row, whatever its text; SQL
                        // Server would run the batch.
                        c.kolonlar(new String[]{""}).satir(new String[]{"38"}).done(0xFD, 0x10, 0xC1, 1);
                        break;
                    case 3:
                        rpc(b, c);
                        break;
                    // Any other packet type, such as an attention, ends the session here, where
                    // SQL Server would handle it.
                    default:
                        return;
                }
                gonder(out, c);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** One message: its packet type and the payload of all its packets. */
    private static Object[] oku(DataInputStream in) throws IOException {
        ByteArrayOutputStream veri = new ByteArrayOutputStream();
        int tur, durum;
        do {
            tur = in.read();
            if (tur < 0) {
                return null;
            }
            durum = in.readUnsignedByte();
            int uzunluk = in.readUnsignedShort();
            in.skipBytes(4);
            byte[] parca = new byte[uzunluk - 8];
            in.readFully(parca);
            veri.write(parca);
        } while ((durum & 1) == 0);
        return new Object[]{tur, veri.toByteArray()};
    }

    private static void gonder(OutputStream out, Cevap c) throws IOException {
        byte[] veri = c.toByteArray();
        int konum = 0, paket = 1;
        do {
            // Answers always go out in 4096-byte packets, whatever packet size the login asked
            // for; SQL Server confirms the agreed size with an ENVCHANGE and then uses it.
            int n = Math.min(4088, veri.length - konum);
            boolean son = konum + n == veri.length;
            out.write(new byte[]{4, (byte) (son ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0, (byte) paket++, 0});
            out.write(veri, konum, n);
            konum += n;
        } while (konum < veri.length);
        out.flush();
    }

    private static boolean girisDogru(ByteBuffer b) {
        String kullanici = metin(b, b.getShort(40) & 0xFFFF, b.getShort(42) & 0xFFFF, false);
        String sifre = metin(b, b.getShort(44) & 0xFFFF, b.getShort(46) & 0xFFFF, true);
        return KULLANICI.equals(kullanici) && SIFRE.equals(sifre);
    }

    /** UCS-2 text of a LOGIN7 field; a password's bytes are XOR 0xA5 with their nibbles swapped. */
    private static String metin(ByteBuffer b, int konum, int uzunluk, boolean sifreli) {
        byte[] baytlar = new byte[uzunluk * 2];
        for (int i = 0; i < baytlar.length; i++) {
            int x = b.get(konum + i) & 0xFF;
            if (sifreli) {
                x ^= 0xA5;
                x = ((x << 4) & 0xF0) | (x >> 4);
            }
            baytlar[i] = (byte) x;
        }
        return new String(baytlar, StandardCharsets.UTF_16LE);
    }

    private void rpc(ByteBuffer b, Cevap c) {
        b.getShort(); // 0xFFFF: a procedure id follows
        int rpcNo = b.getShort();
        b.getShort(); // option flags
        List<Object> parametreler = new ArrayList<>();
        while (b.hasRemaining() && (b.get(b.position()) & 0xFF) < 0x80) {
            b.position(b.position() + 1 + 2 * (b.get(b.position()) & 0xFF) + 1); // name, status
            parametreler.add(deger(b));
        }
        if (rpcNo == 11) { // sp_prepare
            int no = tutamac.incrementAndGet();
            synchronized (hazirlananlar) {
                hazirlananlar.put(no, (String) parametreler.get(2));
            }
            c.donusDegeri(no).done(0xFE, 0, 0, 0);
        } else { // sp_execute (12)
            String sql;
            synchronized (hazirlananlar) {
                sql = hazirlananlar.get(((Number) parametreler.get(0)).intValue());
            }
            calistir(sql, parametreler.subList(1, parametreler.size()), c);
        }
    }

    /** A typed RPC parameter value (the types jTDS writes for ints and strings). */
    private static Object deger(ByteBuffer b) {
        int tur = b.get() & 0xFF;
        switch (tur) {
            case 0x26: {
                b.get();
                int n = b.get() & 0xFF;
                int x = 0;
                for (int i = 0; i < n; i++) {
                    x |= (b.get() & 0xFF) << (8 * i);
                }
                return n == 0 ? null : (Object) x;
            }
            case 0xE7: {
                b.getShort();
                b.position(b.position() + 5);
                int n = b.getShort() & 0xFFFF;
                return n == 0xFFFF ? null : yazi(b, n);
            }
            // Parameter types other than INTN and NVARCHAR throw here, and since only IOException
            // is caught this ends the session; SQL Server accepts the other TDS types.
            default:
                throw new IllegalArgumentException("TDS type 0x" + Integer.toHexString(tur));
        }
    }

    private static String yazi(ByteBuffer b, int n) {
        byte[] baytlar = new byte[n];
        b.get(baytlar);
        return new String(baytlar, StandardCharsets.UTF_16LE);
    }

    /** Runs the statement, its @Pn markers bound from the values, and writes its result set. */
    private void calistir(String sql, List<Object> degerler, Cevap c) {
        List<Integer> sira = new ArrayList<>();
        Matcher m = Pattern.compile("@P(\\d+)").matcher(sql);
        StringBuffer h2 = new StringBuffer();
        while (m.find()) {
            sira.add(Integer.parseInt(m.group(1)));
            m.appendReplacement(h2, "?");
        }
        m.appendTail(h2);
        try {
            synchronized (veritabani) {
                sorgular.incrementAndGet();
                PreparedStatement ps = veritabani.prepareStatement(h2.toString().trim().replaceAll(";$", ""));
                for (int i = 0; i < sira.size(); i++) {
                    ps.setObject(i + 1, degerler.get(sira.get(i)));
                }
                // Because of executeQuery, only statements that return a result set succeed, and
                // an INSERT or UPDATE comes back as an error token, where SQL Server would report
                // its row count.
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData md = rs.getMetaData();
                String[] adlar = new String[md.getColumnCount()];
                for (int i = 0; i < adlar.length; i++) {
                    adlar[i] = md.getColumnLabel(i + 1);
                }
                c.kolonlar(adlar);
                int satirlar = 0;
                while (rs.next()) {
                    String[] satir = new String[adlar.length];
                    for (int i = 0; i < adlar.length; i++) {
                        satir[i] = rs.getString(i + 1);
                    }
                    c.satir(satir);
                    satirlar++;
                }
                c.done(0xFF, 0x11, 0xC1, satirlar).done(0xFE, 0, 0, 0);
            }
        } catch (SQLException e) {
            // The error numbers are H2's; SQL Server sends its own numbers.
            c.hata(e.getErrorCode(), e.getMessage()).done(0xFE, 0x02, 0, 0);
        }
    }

    /** The token stream of one answer. */
    private static class Cevap extends ByteArrayOutputStream {
        Cevap u8(int x) {
            write(x);
            return this;
        }

        Cevap u16(int x) {
            return u8(x).u8(x >> 8);
        }

        Cevap u32(int x) {
            return u16(x).u16(x >> 16);
        }

        Cevap ucs2(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_16LE);
            write(b, 0, b.length);
            return this;
        }

        /** LOGINACK, the database (jTDS keeps it as the catalog) and the collation, then DONE. */
        Cevap girisOnayi(String veritabani) {
            String urun = "Microsoft SQL Server";
            u8(0xAD).u16(10 + 2 * urun.length()).u8(1).u8(0x07).u8(0x01).u8(0).u8(0)
                    .u8(urun.length()).ucs2(urun).u8(8).u8(0).u8(0).u8(194);
            u8(0xE3).u16(3 + 2 * veritabani.length()).u8(1).u8(veritabani.length()).ucs2(veritabani).u8(0);
            u8(0xE3).u16(8).u8(7).u8(5);
            write(HARMANLAMA, 0, 5);
            return u8(0).done(0xFD, 0, 0, 0);
        }

        Cevap kolonlar(String[] adlar) {
            u8(0x81).u16(adlar.length);
            for (String ad : adlar) {
                // Every column is described as NVARCHAR(4000) and every value is sent as text,
                // whatever the H2 column type; SQL Server sends each column's own type.
                u16(0).u16(1).u8(0xE7).u16(8000);
                write(HARMANLAMA, 0, 5);
                u8(ad.length()).ucs2(ad);
            }
            return this;
        }

        Cevap satir(String[] degerler) {
            u8(0xD1);
            for (String d : degerler) {
                if (d == null) {
                    u16(0xFFFF);
                } else {
                    u16(d.length() * 2).ucs2(d);
                }
            }
            return this;
        }

        Cevap donusDegeri(int deger) {
            return u8(0xAC).u16(0).u8(0).u8(1).u32(0).u8(0x26).u8(4).u8(4).u32(deger);
        }

        Cevap hata(int no, String mesaj) {
            mesaj = mesaj == null ? "" : mesaj;
            return u8(0xAA).u16(4 + 1 + 1 + 2 + 2 * mesaj.length() + 1 + 1 + 2).u32(no).u8(1).u8(14)
                    .u16(mesaj.length()).ucs2(mesaj).u8(0).u8(0).u16(1);
        }

        Cevap done(int token, int durum, int komut, int sayi) {
            return u8(token).u16(durum).u16(komut).u32(sayi);
        }
    }
}
