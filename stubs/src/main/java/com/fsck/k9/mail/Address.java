/*
 * Stands in for com.fsck.k9.mail.Address of the K-9 mail library (not served): a mail address with
 * an optional display name. Parsing and formatting hand over to Jakarta Mail's InternetAddress.
 */
package com.fsck.k9.mail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

public class Address implements Serializable {
    private String address;
    private String personal;

    public Address(String address) {
        this(address, null);
    }

    public Address(String address, String personal) {
        this.address = address;
        this.personal = personal;
    }

    public String getAddress() {
        return address;
    }

    public String getPersonal() {
        return personal;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }

    /** Parses a comma separated address list such as {@code "Li <li@a.com>, b@c.com"}; bad entries are skipped. */
    public static Address[] parse(String list) {
        List<Address> result = new ArrayList<>();
        if (list == null || list.trim().length() == 0) {
            return new Address[0];
        }
        try {
            for (InternetAddress ia : InternetAddress.parse(list, false)) {
                result.add(new Address(ia.getAddress(), ia.getPersonal()));
            }
        } catch (AddressException e) {
            for (String part : list.split("[,;]")) {
                if (part.trim().length() > 0) {
                    result.add(new Address(part.trim()));
                }
            }
        }
        return result.toArray(new Address[result.size()]);
    }

    InternetAddress toInternetAddress() throws MessagingException {
        try {
            InternetAddress ia = new InternetAddress(address, personal, "UTF-8");
            return ia;
        } catch (Exception e) {
            throw new MessagingException("Bad address " + address, e);
        }
    }

    public static Address[] fromInternetAddresses(jakarta.mail.Address[] addresses) {
        if (addresses == null) {
            return new Address[0];
        }
        List<Address> result = new ArrayList<>();
        for (jakarta.mail.Address a : addresses) {
            if (a instanceof InternetAddress) {
                InternetAddress ia = (InternetAddress) a;
                result.add(new Address(ia.getAddress(), ia.getPersonal()));
            } else if (a != null) {
                result.add(new Address(a.toString()));
            }
        }
        return result.toArray(new Address[result.size()]);
    }

    public static InternetAddress[] toInternetAddresses(Address[] addresses) throws MessagingException {
        if (addresses == null) {
            return new InternetAddress[0];
        }
        InternetAddress[] result = new InternetAddress[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            result[i] = addresses[i].toInternetAddress();
        }
        return result;
    }

    /** The RFC 822 form, e.g. {@code "Li" <li@a.com>}. */
    @Override
    public String toString() {
        try {
            return toInternetAddress().toUnicodeString();
        } catch (MessagingException e) {
            return address;
        }
    }

    public static String toString(Address[] addresses) {
        if (addresses == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(addresses[i].toString());
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Address)) {
            return false;
        }
        Address other = (Address) o;
        return address == null ? other.address == null : address.equalsIgnoreCase(other.address);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.toLowerCase().hashCode();
    }
}
