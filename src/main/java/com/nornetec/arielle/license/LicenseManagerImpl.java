package com.nornetec.arielle.license;

import com.nornetec.arielle.license.model.BaseLicenseInfo;
import com.nornetec.arielle.license.model.ExpirationStatus;
import com.nornetec.arielle.license.model.LicenseInfoImpl;
import com.nornetec.arielle.license.model.LicenseKey;
import com.nornetec.arielle.license.model.LicenseType;
import com.nornetec.arielle.license.model.ParsedLicenseKey;
import com.nornetec.arielle.license.model.genericalgorithm.GenericAlgorithmLicenseKey;
import com.nornetec.arielle.license.util.LicenseKeyUtility;
import com.nornetec.arielle.model.types.Product;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The licence of one product. Keys are in the generic format (see LicenseKeyUtility): the type
 * code without its count names the licence type, and a count in it (PRO5: five activations) means
 * the key is activated online before use. A key registers only when its checksum holds. The
 * manager starts with the basic licence, and a refused key leaves the current licence as it is.
 */
public class LicenseManagerImpl implements LicenseManager<LicenseInfoImpl> {

    private static final Logger log = LoggerFactory.getLogger(LicenseManagerImpl.class);

    /**
     * The product's secret that key checksums are computed with. No product's secret is part of
     * this source: GenericAlgorithmLicenseKey refuses an empty one, so no key's checksum can hold
     * here and every key fails validation, as an unknown key would.
     */
    private static final String CHECKSUM_SECRET = "";

    private final Product product;
    private final LicenseInfoProvider licenseInfoProvider;
    private final List<LicenseKeyChangeListener> keyChangeListeners = new CopyOnWriteArrayList<>();
    private volatile LicenseInfoImpl currentLicenseInfo;

    /**
     * @param forceAllPredefinedKeys concerns predefined keys (known only by their hash), of which
     *                               this source holds none, so it changes nothing here
     */
    public LicenseManagerImpl(Product product, LicenseInfoProvider licenseInfoProvider, boolean forceAllPredefinedKeys) {
        this.product = product;
        this.licenseInfoProvider = licenseInfoProvider;
        this.currentLicenseInfo = new LicenseInfoImpl(product);
    }

    public void addKeyChangeListener(LicenseKeyChangeListener listener) {
        keyChangeListeners.add(listener);
    }

    public void removeKeyChangeListener(LicenseKeyChangeListener listener) {
        keyChangeListeners.remove(listener);
    }

    @Override
    public LicenseInfoImpl getCurrentLicenseInfo() {
        return currentLicenseInfo;
    }

    /**
     * "" gives the basic licence. Any other key must parse, be of a licence type and validate.
     * Listeners hear of every licence taken.
     */
    @Override
    public boolean registerLicenseKey(String licenseKey) {
        LicenseInfoImpl licenseInfo;
        if (licenseKey.isEmpty()) {
            licenseInfo = new LicenseInfoImpl(product);
        } else {
            ParsedLicenseKey parsedKey = parseLicenseKey(licenseKey);
            licenseInfo = parsedKey != null && canSelfValidateKey(parsedKey) ? selfValidateLicenseKey(parsedKey) : null;
            if (licenseInfo == null) {
                log.warn("License key refused");
                return false;
            }
        }
        currentLicenseInfo = licenseInfo;
        for (LicenseKeyChangeListener listener : keyChangeListeners) {
            listener.keyChanged(licenseKey);
        }
        return true;
    }

    /**
     * The key's parts and licence type, or null when the text is not in the key format. Nothing
     * is checked here; a type code that names no licence type gives BASIC.
     */
    public ParsedLicenseKey parseLicenseKey(String licenseKey) {
        com.nornetec.arielle.license.util.ParsedLicenseKey parts;
        try {
            parts = LicenseKeyUtility.parseGenericLicenseKey(licenseKey);
        } catch (IllegalArgumentException e) {
            return null;
        }
        LicenseKey key = new GenericFormatLicenseKey(parts);
        LicenseType licenseType = LicenseType.BASIC;
        for (LicenseType type : LicenseType.values()) {
            if (type.name().equals(key.getTypeCodeWithoutNumber())) {
                licenseType = type;
            }
        }
        return new ParsedLicenseKey(product, licenseType, key);
    }

    /**
     * Only a key of a licence type above BASIC can be registered.
     */
    public boolean canSelfValidateKey(ParsedLicenseKey parsedKey) {
        return parsedKey.isNotBasic();
    }

    /**
     * A key with an activation count is activated online, unless the product counts it activated.
     */
    public boolean requiresOnlineActivation(ParsedLicenseKey parsedKey) {
        return parsedKey.getKey().getOriginalActivationCount() > 0 && !licenseInfoProvider.isLicenseActivated(parsedKey);
    }

    /**
     * The key's licence when its checksum holds, else null. An expired key still validates; its
     * licence then reports EXPIRED.
     */
    public LicenseInfoImpl selfValidateLicenseKey(ParsedLicenseKey parsedKey) {
        return parsedKey.getKey().isValid() ? createLicenseInfo(parsedKey) : null;
    }

    public boolean isExpired(ParsedLicenseKey parsedKey) {
        return createLicenseInfo(parsedKey).getExpirationStatus() == ExpirationStatus.EXPIRED;
    }

    /**
     * The licence a key gives: valid until the start of its end date (dated keys; else without
     * end), with the options the product grants the key.
     */
    public LicenseInfoImpl createLicenseInfo(ParsedLicenseKey parsedKey) {
        String endDateString = LicenseKeyUtility.parseGenericLicenseKey(parsedKey.getKeyString()).getEndDate();
        Date endDate = BaseLicenseInfo.MAX_DATE;
        if (endDateString != null) {
            try {
                endDate = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(endDateString);
            } catch (ParseException e) {
                throw new IllegalArgumentException("Bad end date in license key", e);
            }
        }
        return new LicenseInfoImpl(parsedKey, BaseLicenseInfo.EMPTY_OWNER, BaseLicenseInfo.MIN_DATE, endDate,
                licenseInfoProvider.getLicenseOptionsForKey(parsedKey));
    }

    /**
     * A key in the generic format, printed as its parts give it. Its checksum is checked by the
     * generic algorithm with the product's secret.
     */
    private static final class GenericFormatLicenseKey implements LicenseKey {

        private final String keyString;
        private final String productCode;
        private final String typeCode;

        GenericFormatLicenseKey(com.nornetec.arielle.license.util.ParsedLicenseKey parts) {
            String data = parts.getData();
            productCode = parts.getProductCode();
            typeCode = parts.getTypeCode();
            keyString = productCode + "-" + typeCode + (parts.getEndDate() != null ? "-" + parts.getEndDate() : "")
                    + "-" + data.substring(0, 5) + "-" + data.substring(5, 10) + "-" + data.substring(10, 15) + "-" + data.substring(15, 20);
        }

        @Override
        public String getKeyString() {
            return keyString;
        }

        @Override
        public String getTypeCode() {
            return typeCode;
        }

        @Override
        public String getProductCode() {
            return productCode;
        }

        @Override
        public String getSha512Base64Hash() {
            return LicenseKeyUtility.getSha512Base64Hash(keyString);
        }

        @Override
        public String getTypeCodeWithoutNumber() {
            return LicenseKeyUtility.getTypeCodeWithoutNumber(typeCode);
        }

        @Override
        public int getOriginalActivationCount() {
            return LicenseKeyUtility.getOriginalActivationCountFromTypeCode(typeCode);
        }

        @Override
        public boolean isValid() {
            try {
                return GenericAlgorithmLicenseKey.valueOf(keyString, CHECKSUM_SECRET).isValid();
            } catch (IllegalArgumentException e) {
                // No secret for the product: the checksum cannot be confirmed.
                return false;
            }
        }
    }
}
