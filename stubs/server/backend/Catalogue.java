// Stand-in for the publisher's backend (which can't be had): its catalogue, read from
// <data>/catalogue.json, with each issue zipped from its folder under <data>/issues.
package backend;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Catalogue {

    /** One issue for sale: sale is "free", "paid" or "purchased" (listed as bought for every user). */
    public static class Product {
        public String sku;
        public String title;
        public String description;
        public int number;
        public String displayDate;
        public String publishOn;
        public int renditionVersion;
        public String sale;
        public String folder;
        public String cover;
        public String hero;
        public List<String> previews = new ArrayList<String>();

        transient byte[] zip;

        public String fileName() {
            return sku + ".zip";
        }
    }

    /** A subscription, in the fields the client reads. */
    public static class Sub {
        public String platform_subscription_name;
        public String sku;
        public String term_length;
        public String duration_length;
        public String duration_type;
    }

    public int port;
    public String appKey;
    public String secretKey;
    public List<String> platforms = new ArrayList<String>();
    public List<Product> products = new ArrayList<Product>();
    public List<Sub> subscriptions = new ArrayList<Sub>();
    /** voucher code -> the skus it grants */
    public Map<String, List<String>> vouchers;
    /** third-party identifier -> password */
    public Map<String, String> logins;

    transient File dataDir;

    public static Catalogue load(File dataDir) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, "catalogue.json").toPath()), StandardCharsets.UTF_8)) {
            Catalogue catalogue = new Gson().fromJson(reader, Catalogue.class);
            catalogue.dataDir = dataDir;
            return catalogue;
        }
    }

    public Product product(String sku) {
        for (Product product : products) {
            if (product.sku.equals(sku)) {
                return product;
            }
        }
        return null;
    }

    public Sub subscription(String sku) {
        for (Sub sub : subscriptions) {
            if (sub.sku.equals(sku)) {
                return sub;
            }
        }
        return null;
    }

    public Product productForFile(String fileName) {
        for (Product product : products) {
            if (product.fileName().equals(fileName)) {
                return product;
            }
        }
        return null;
    }

    /** The issue folder zipped, entries in name order with a fixed time, so its MD5 is stable. */
    public synchronized byte[] zip(Product product) throws IOException {
        if (product.zip == null) {
            File root = new File(dataDir, product.folder);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                addToZip(out, root, "");
            }
            product.zip = bytes.toByteArray();
        }
        return product.zip;
    }

    private static void addToZip(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addToZip(out, file, prefix + file.getName() + "/");
            } else {
                ZipEntry entry = new ZipEntry(prefix + file.getName());
                entry.setTime(0);
                out.putNextEntry(entry);
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
    }

    public static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
