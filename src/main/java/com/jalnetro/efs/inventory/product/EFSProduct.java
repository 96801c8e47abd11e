/*
 * Holds one catalogue item: descriptive and file metadata set at construction, plus local state
 * (download path and date, read and update flags, issue number) and Google Play billing data set
 * later through setters. updateWithProduct merges a fresher copy into an existing instance,
 * copying non-null references and four primitive fields, and moves the download type only toward
 * constants declared later. Derived answers are computed on demand: price from the SkuDetails,
 * absolute file path from the storage root, and secure URL validity from its timestamp.
 */
package com.jalnetro.efs.inventory.product;

import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.jalnetro.efs.facade.EFSManager;

import java.util.Date;

public class EFSProduct {

    /*
    Private properties.
     */

    // Variables holding general product information
    private String title;
    private String sku;
    private boolean freeSample;
    private String description;
    private Date publishOnDate;

    // Variables holding local product data
    private int platformRenditionVersion;
    private String fileName;
    private double fileSize;
    private String fileChecksum;
    /**
     * Relative to EFSManager.getStoragePath(); null until the product is marked downloaded or
     * merged from a product that has one.
     */
    private String relativeFilePath;
    private Date downloadedDate;

    // Redemption and download related data
    private String downloadUrl;
    private String secureDownloadUrl;
    /**
     * Time the secure URL was obtained; hasValidSecureDownloadUrl accepts the URL for one hour
     * after it.
     */
    private Date secureDownloadUrlDate;

    // Images
    private String coverImage;
    private String heroImage;
    private String previewImages[];

    // Download type
    private EFSProductDownloadType downloadType;

    // Google Play In App billing related data
    private boolean purchased;
    private Purchase purchaseObject;
    private SkuDetails skuDetails;

    // Issue order number
    private int issueNumber;

    // Has the product been read?
    private boolean read;

    // If an already downloaded product has a new version this will hold that information
    private boolean updateAvailable;

    /**
     * Declaration order is a rank used by updateWithProduct: a product's type only changes to a
     * constant declared later, so reordering these changes merge results.
     */
    public enum EFSProductDownloadType {
        kEFSProductDownloadTypeSubContentOrRedownloadOfFree,
        kEFSProductDownloadTypeIapFree,
        kEFSProductDownloadTypeIapPaid,
        kEFSProductDownloadTypeIapRedownload
    }

    /*
    General public methods
     */
    public EFSProduct(String title, String sku, boolean freeSample, String description, Date publishOnDate,
                      int platformRenditionVersion, String fileName, double fileSize, String fileChecksum,
                      String downloadUrl, String secureDownloadUrl, Date secureDownloadUrlDate,
                      String coverImage, String heroImage, String[] previewImages) {

        this.title = title;
        this.sku = sku;
        this.freeSample = freeSample;
        this.description = description;
        this.publishOnDate = publishOnDate;
        this.platformRenditionVersion = platformRenditionVersion;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileChecksum = fileChecksum;
        this.downloadUrl = downloadUrl;
        this.secureDownloadUrl = secureDownloadUrl;
        this.secureDownloadUrlDate = secureDownloadUrlDate;
        this.coverImage = coverImage;
        this.heroImage = heroImage;
        // The array is kept by reference here, whereas updateWithProduct stores a clone.
        this.previewImages = previewImages;
    }

    /**
     * otherProduct must be non-null, since its title is read first. Null references in it never
     * clear values here, so a partial copy only adds information; issueNumber, read and
     * updateAvailable are left untouched.
     */
    public void updateWithProduct(EFSProduct otherProduct) {

        if (otherProduct.title != null && !otherProduct.title.equals(this.title)) {
            this.title = otherProduct.title;
        }

        if (otherProduct.sku != null && !otherProduct.sku.equals(this.sku)) {
            this.sku = otherProduct.sku;
        }

        // Primitive fields have no unset state, so freeSample, platformRenditionVersion, fileSize
        // and purchased always end up equal to otherProduct's.
        if (otherProduct.freeSample != this.freeSample) {
            this.freeSample = otherProduct.freeSample;
        }

        if (otherProduct.description != null && !otherProduct.description.equals(this.description)) {
            this.description = otherProduct.description;
        }

        if (otherProduct.platformRenditionVersion != this.platformRenditionVersion) {
            this.platformRenditionVersion = otherProduct.platformRenditionVersion;
        }

        if (otherProduct.fileName != null && !otherProduct.fileName.equals(this.fileName)) {
            this.fileName = otherProduct.fileName;
        }

        if (otherProduct.fileSize != this.fileSize) {
            this.fileSize = otherProduct.fileSize;
        }

        if (otherProduct.fileChecksum != null && !otherProduct.fileChecksum.equals(this.fileChecksum)) {
            this.fileChecksum = otherProduct.fileChecksum;
        }

        if (otherProduct.coverImage != null && !otherProduct.coverImage.equals(this.coverImage)) {
            this.coverImage = otherProduct.coverImage;
        }

        if (otherProduct.heroImage != null && !otherProduct.heroImage.equals(this.heroImage)) {
            this.heroImage = otherProduct.heroImage;
        }

        // Array equals compares identity, so any distinct array, even one with the same entries,
        // is cloned in.
        if (otherProduct.previewImages != null && !otherProduct.previewImages.equals(this.previewImages)) {
            this.previewImages = otherProduct.previewImages.clone();
        }

        if (otherProduct.downloadUrl != null && !otherProduct.downloadUrl.equals(this.downloadUrl)) {
            this.downloadUrl = otherProduct.downloadUrl;
        }

        if (otherProduct.secureDownloadUrl != null && !otherProduct.secureDownloadUrl.equals(this.secureDownloadUrl)) {
            this.secureDownloadUrl = otherProduct.secureDownloadUrl;
        }

        if (otherProduct.secureDownloadUrlDate != null && !otherProduct.secureDownloadUrlDate.equals(this.secureDownloadUrlDate)) {
            this.secureDownloadUrlDate = otherProduct.secureDownloadUrlDate;
        }

        if (otherProduct.purchased != this.purchased) {
            this.purchased = otherProduct.purchased;
        }

        if (otherProduct.skuDetails != null && !otherProduct.skuDetails.equals(this.skuDetails)) {
            this.skuDetails = otherProduct.skuDetails;
        }

        if (otherProduct.purchaseObject != null && !otherProduct.purchaseObject.equals(this.purchaseObject)) {
            this.purchaseObject = otherProduct.purchaseObject;
        }

        if (otherProduct.publishOnDate != null && !otherProduct.publishOnDate.equals(this.publishOnDate)) {
            this.publishOnDate = otherProduct.publishOnDate;
        }

        // Both indices start at 0, so a null type ranks like the first constant. Example: current
        // IapFree (index 1) and incoming IapPaid (index 2) gives 2 > 1, so IapPaid is adopted;
        // incoming SubContentOrRedownloadOfFree (0) leaves IapFree in place. A null current type
        // is not replaced by the first constant, since 0 > 0 fails.
        int oldDownloadTypeIndex = 0;
        int newDownloadTypeIndex = 0;

        EFSProductDownloadType[] downloadTypes = EFSProductDownloadType.values();

        for (int i = 0; i < downloadTypes.length; i++) {

            EFSProductDownloadType type = downloadTypes[i];

            if (type != null) {
                if (this.downloadType != null && this.downloadType == type) {
                    oldDownloadTypeIndex = i;
                }

                if (otherProduct != null && otherProduct.downloadType == type) {
                    newDownloadTypeIndex = i;
                }
            }
        }

        if (newDownloadTypeIndex > oldDownloadTypeIndex) {
            this.downloadType = otherProduct.downloadType;
        }

        if (otherProduct.relativeFilePath != null && !otherProduct.relativeFilePath.equals(this.relativeFilePath)) {
            this.relativeFilePath = otherProduct.relativeFilePath;
        }

        if (otherProduct.downloadedDate != null && !otherProduct.downloadedDate.equals(this.downloadedDate)) {
            this.downloadedDate = otherProduct.downloadedDate;
        }
    }

    /*
    Accessor methods
     */
    public String getProductTitle() {
        return title;
    }

    public String getProductSku() {
        return sku;
    }

    public String getProductFileName() {
        return fileName;
    }

    public String getProductDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Returns the stored array itself, so changes made by the caller are seen by this product.
     */
    public String[] getProductPreviewImages() {
        return previewImages;
    }

    public String getProductCoverImage() {
        return coverImage;
    }

    public String getProductHeroImage() {
        return heroImage;
    }

    public String getProductFileChecksum() {
        return fileChecksum;
    }

    public double getProductFileSize() {
        return fileSize;
    }

    public int getProductPlatformRenditionVersion() {
        return platformRenditionVersion;
    }

    public String getProductDescription() {
        return description;
    }

    public boolean isProductPurchased() {
        return purchased;
    }

    public void setProductPurchased(boolean isPurchased) {
        this.purchased = isPurchased;
    }

    public boolean isProductFreeSample() {
        return freeSample;
    }

    public void setProductFreeSample(boolean freeSample) {
        this.freeSample = freeSample;
    }

    /**
     * Null until SkuDetails has been set, directly or through updateWithProduct; otherwise the
     * price text that SkuDetails reports.
     */
    public String getProductPrice() {

        String price = null;
        SkuDetails skuDetails = getProductSkuDetails();
        if (skuDetails != null) {
            price = skuDetails.getPrice();
        }

        return price;
    }

    /**
     * Marks the product as downloaded now; afterwards getProductFilePath returns a non-null path
     * and getProductDownloadedDate the current time.
     */
    public void setDownloadedWithRelativeFilePath(String filePath) {
        this.relativeFilePath = filePath;

        this.downloadedDate = new Date();
    }

    public boolean isProductUpdateAvailable() {
        return updateAvailable;
    }

    public void setProductUpdateAvailable(boolean isUpdateAvailable) {
        this.updateAvailable = isUpdateAvailable;
    }

    /**
     * True only when the URL is non-empty, has a timestamp, and that timestamp is under 3,600,000
     * ms (one hour) old. Example: obtained 59 minutes ago passes, 61 minutes ago fails; a
     * timestamp in the future gives a negative age and passes.
     */
    public boolean hasValidSecureDownloadUrl() {
        Date currentDate = new Date();

        return secureDownloadUrl != null && secureDownloadUrl.length() > 0 && secureDownloadUrlDate != null && (currentDate.getTime() - secureDownloadUrlDate.getTime()) < 3600 * 1000;
    }

    public String getSecureDownloadUrl() {
        return secureDownloadUrl;
    }

    public SkuDetails getProductSkuDetails() {
        return skuDetails;
    }

    public void setProductSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public Date getProductPublishOnDate() {
        return publishOnDate;
    }

    public void setProductPublishOnDate(Date publishOnDate) {
        this.publishOnDate = publishOnDate;
    }

    /**
     * Plain concatenation of the storage root and the relative path, so any separator must already
     * be part of one of them; null while no relative path is set.
     */
    public String getProductFilePath() {
        String filePath = null;
        if (relativeFilePath != null) {
            filePath = EFSManager.getStoragePath() + relativeFilePath;
        }

        return filePath;
    }

    public boolean isProductRead() {
        return read;
    }

    public void setProductRead(boolean productRead) {
        this.read = productRead;
    }

    public int getProductIssueNumber() {
        return issueNumber;
    }

    public void setProductIssueNumber(int issueNumber) {
        this.issueNumber = issueNumber;
    }

    public Date getProductDownloadedDate() {
        return downloadedDate;
    }

    public void setProductDownloadedDate(Date downloadedDate) {
        this.downloadedDate = downloadedDate;
    }

    /**
     * Null until set or merged in; updateWithProduct ranks it by enum position when merging.
     */
    public EFSProductDownloadType getProductDownloadType() {
        return downloadType;
    }

    public void setProductDownloadType(EFSProductDownloadType downloadType) {
        this.downloadType = downloadType;
    }

    public Purchase getProductPurchaseObject() {
        return purchaseObject;
    }

    public void setProductPurchaseObject(Purchase purchaseObject) {
        this.purchaseObject = purchaseObject;
    }
}
