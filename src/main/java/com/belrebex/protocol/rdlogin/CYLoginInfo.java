/*
 * Holds a login result of thirteen fields and converts it to and from the MessagePacker wire form.
 * packData writes a field count, then a type byte and value for each field, in the order names()
 * lists. unpackData reads them back in that same order, checks each type byte, throws
 * PackException on a mismatch or bad length, and skips any fields past the thirteenth. size()
 * totals the bytes packData is expected to produce. The three list fields nest a count and
 * elements inside an array tag, and orgStructs_ delegates each element to CYOrgStruct.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

public class CYLoginInfo implements Packable {

	/**
	 * Returns a new list on each call, with index i naming the i-th field packData writes; adding
	 * a field means changing this, size(), packData and unpackData together.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(13);
		list.add("cyUid");
		list.add("userName");
		list.add("timestamp");
		list.add("orgIds");
		list.add("privateGroupVersion");
		list.add("isLoginTokenChanged");
		list.add("loginToken");
		list.add("isBusinessTokenChanged");
		list.add("businessToken");
		list.add("adminOrgs");
		list.add("mobileType");
		list.add("areaCode");
		list.add("orgStructs");
		return list;
	}


/**
 * The list getters and setters hand over the same list instance, so changes made through a
 * returned list are what the next packData writes.
 */
protected String cyUid_;
public String getCyUid() {
 return cyUid_;
}
public void setCyUid(String v) {
cyUid_ = v;
}
protected String userName_;
public String getUserName() {
 return userName_;
}
public void setUserName(String v) {
userName_ = v;
}
protected long timestamp_;
public long getTimestamp() {
 return timestamp_;
}
public void setTimestamp(long v) {
timestamp_ = v;
}
/**
 * A null list packs as a single zero byte; unpackData assigns this only when the received count is
 * above zero.
 */
protected ArrayList<Long> orgIds_;
public ArrayList<Long> getOrgIds() {
 return orgIds_;
}
public void setOrgIds(ArrayList<Long> v) {
orgIds_ = v;
}
protected long privateGroupVersion_;
public long getPrivateGroupVersion() {
 return privateGroupVersion_;
}
public void setPrivateGroupVersion(long v) {
privateGroupVersion_ = v;
}
protected boolean isLoginTokenChanged_;
public boolean getIsLoginTokenChanged() {
 return isLoginTokenChanged_;
}
public void setIsLoginTokenChanged(boolean v) {
isLoginTokenChanged_ = v;
}
protected String loginToken_;
public String getLoginToken() {
 return loginToken_;
}
public void setLoginToken(String v) {
loginToken_ = v;
}
protected boolean isBusinessTokenChanged_;
public boolean getIsBusinessTokenChanged() {
 return isBusinessTokenChanged_;
}
public void setIsBusinessTokenChanged(boolean v) {
isBusinessTokenChanged_ = v;
}
protected String businessToken_;
public String getBusinessToken() {
 return businessToken_;
}
public void setBusinessToken(String v) {
businessToken_ = v;
}
protected ArrayList<Long> adminOrgs_;
public ArrayList<Long> getAdminOrgs() {
 return adminOrgs_;
}
public void setAdminOrgs(ArrayList<Long> v) {
adminOrgs_ = v;
}
protected int mobileType_;
public int getMobileType() {
 return mobileType_;
}
public void setMobileType(int v) {
mobileType_ = v;
}
protected String areaCode_;
public String getAreaCode() {
 return areaCode_;
}
public void setAreaCode(String v) {
areaCode_ = v;
}
/**
 * Elements must be non-null, since size() and packData call methods on each one.
 */
protected ArrayList<CYOrgStruct> orgStructs_;
public ArrayList<CYOrgStruct> getOrgStructs() {
 return orgStructs_;
}
public void setOrgStructs(ArrayList<CYOrgStruct> v) {
orgStructs_ = v;
}
/**
 * Starts at 19, which matches the bytes packData writes outside the sizeOf calls: 1 count byte, 13
 * type bytes and 3 element-type bytes make 17, leaving 2 for the two booleans, which get no sizeOf
 * call below.
 */
public int size() {
int total = 19;
total += MessagePacker.sizeOfString(cyUid_);
total += MessagePacker.sizeOfString(userName_);
total += MessagePacker.sizeOfLong(timestamp_);
// A null list adds 1 for the zero byte written in its place; otherwise two ids, for example, add
// sizeOfInt(2) plus two sizeOfLong values.
if (orgIds_ == null) total += 1;
else {
total += MessagePacker.sizeOfInt(orgIds_.size());
for (int i0 = 0; i0 < orgIds_.size(); ++i0) {
total += MessagePacker.sizeOfLong(orgIds_.get(i0));
}
}
total += MessagePacker.sizeOfLong(privateGroupVersion_);
total += MessagePacker.sizeOfString(loginToken_);
total += MessagePacker.sizeOfString(businessToken_);
if (adminOrgs_ == null) total += 1;
else {
total += MessagePacker.sizeOfInt(adminOrgs_.size());
for (int i0 = 0; i0 < adminOrgs_.size(); ++i0) {
total += MessagePacker.sizeOfLong(adminOrgs_.get(i0));
}
}
total += MessagePacker.sizeOfInt(mobileType_);
total += MessagePacker.sizeOfString(areaCode_);
if (orgStructs_ == null) total += 1;
else {
total += MessagePacker.sizeOfInt(orgStructs_.size());
for (int i0 = 0; i0 < orgStructs_.size(); ++i0) {
total += orgStructs_.get(i0).size();
}
}
return total;
}
/**
 * Field order here is the wire contract: unpackData reads in exactly this sequence, so moving any
 * write breaks decoding on the other side.
 */
public void packData(MessagePacker packer) {
// field count, then a type byte before each field (1 boolean, 2 number, 3 string, 4 array, 6 struct)
packer.writeByte((byte)13);
packer.writeByte((byte)3);
packer.writeString(cyUid_);
packer.writeByte((byte)3);
packer.writeString(userName_);
packer.writeByte((byte)2);
packer.writeLong(timestamp_);
// An array field is the array tag 4, then the element type (2 for these long ids), then the count
// and elements.
packer.writeByte((byte)4);
packer.writeByte((byte)2);
if (orgIds_ == null) { packer.writeByte((byte)0); }
else {
packer.writeInt(orgIds_.size());
for (int i0 = 0; i0 < orgIds_.size(); ++i0) {
packer.writeLong(orgIds_.get(i0));
}
}
packer.writeByte((byte)2);
packer.writeLong(privateGroupVersion_);
packer.writeByte((byte)1);
packer.writeBoolean(isLoginTokenChanged_);
packer.writeByte((byte)3);
packer.writeString(loginToken_);
packer.writeByte((byte)1);
packer.writeBoolean(isBusinessTokenChanged_);
packer.writeByte((byte)3);
packer.writeString(businessToken_);
packer.writeByte((byte)4);
packer.writeByte((byte)2);
if (adminOrgs_ == null) { packer.writeByte((byte)0); }
else {
packer.writeInt(adminOrgs_.size());
for (int i0 = 0; i0 < adminOrgs_.size(); ++i0) {
packer.writeLong(adminOrgs_.get(i0));
}
}
packer.writeByte((byte)2);
packer.writeInt(mobileType_);
packer.writeByte((byte)3);
packer.writeString(areaCode_);
packer.writeByte((byte)4);
// Element type 6 marks nested structs; each element writes its own field count and tagged fields.
packer.writeByte((byte)6);
if (orgStructs_ == null) { packer.writeByte((byte)0); }
else {
packer.writeInt(orgStructs_.size());
for (int i0 = 0; i0 < orgStructs_.size(); ++i0) {
orgStructs_.get(i0).packData(packer);
}
}
}
/**
 * Reads the field count first, then reads each field only after its header type passes
 * isTypeMatch; a failure throws partway through, leaving the fields already read assigned.
 */
public void unpackData(MessagePacker packer) throws PackException {
int thisLength;
int packetLength = packer.readByte();
// A count below 13 means a required field is absent, so decoding stops with code 3 before any
// field is read.
if (packetLength < 13) { throw new PackException(3, "PACK_LENGTH_ERROR"); }
byte type, typeMatch;
typeMatch = 3;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
cyUid_ = packer.readString();
typeMatch = 3;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
userName_ = packer.readString();
typeMatch = 2;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
timestamp_ = packer.readLong();
typeMatch = 4;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
thisLength = packer.readInt();
// Counts outside 0 to 10*1024*1024 (10485760) are rejected with code 3, which also bounds the
// ArrayList capacity requested next.
if ( thisLength <= 10*1024*1024 && thisLength >= 0 ) { /* ok */ }
else { throw new PackException(3, "PACK_LENGTH_ERROR"); }
// A zero count allocates nothing, so orgIds_ keeps its previous value; on a fresh object, such as
// the callbacks create, it stays null rather than becoming an empty list.
if (thisLength > 0) { orgIds_ = new ArrayList<Long>(thisLength); }
for (int i0 = 0; i0 < thisLength; ++i0) {
Long orgId = new Long(packer.readLong());
orgIds_.add(orgId);
}
typeMatch = 2;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
privateGroupVersion_ = packer.readLong();
typeMatch = 1;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
isLoginTokenChanged_ = packer.readBoolean();
typeMatch = 3;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
loginToken_ = packer.readString();
typeMatch = 1;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
isBusinessTokenChanged_ = packer.readBoolean();
typeMatch = 3;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
businessToken_ = packer.readString();
typeMatch = 4;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
thisLength = packer.readInt();
if ( thisLength <= 10*1024*1024 && thisLength >= 0 ) { /* ok */ }
else { throw new PackException(3, "PACK_LENGTH_ERROR"); }
if (thisLength > 0) { adminOrgs_ = new ArrayList<Long>(thisLength); }
for (int i0 = 0; i0 < thisLength; ++i0) {
Long adminOrg = new Long(packer.readLong());
adminOrgs_.add(adminOrg);
}
typeMatch = 2;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
mobileType_ = packer.readInt();
typeMatch = 3;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
areaCode_ = packer.readString();
typeMatch = 4;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
thisLength = packer.readInt();
if ( thisLength <= 10*1024*1024 && thisLength >= 0 ) { /* ok */ }
else { throw new PackException(3, "PACK_LENGTH_ERROR"); }
if (thisLength > 0) { orgStructs_ = new ArrayList<CYOrgStruct>(thisLength); }
// A new CYOrgStruct is made per element and the reference cleared after adding it, so every list
// entry is a distinct object rather than one instance overwritten on each pass.
CYOrgStruct struct = null;
for (int i0 = 0; i0 < thisLength; ++i0) {
if (struct == null) struct = new CYOrgStruct();
struct.unpackData(packer);
orgStructs_.add(struct);
struct = null;
}
// skip any remaining fields
for (int i0 = 13; i0 < packetLength; ++i0) {
// Runs packetLength minus 13 times, e.g. a count of 15 skips two trailing fields, so a message
// carrying extra fields still decodes.
packer.skip();
}
}
}
