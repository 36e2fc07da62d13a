/*
 * Gathers information about the application and its environment: typed info items, per-file info
 * items, OpenCL device info and storage device models. Each list is immutable and is replaced by a
 * new list whenever an item is added. setInfo keeps one item per type, while setFileInfo prepends
 * without removing older entries, so getFileInfoItem finds the most recently added item for a
 * name. The file items and the OpenCL info are marked for Jackson to skip, and the storage list
 * takes no part in equals, hashCode or toString.
 */
package com.nornetec.arielle.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nornetec.arielle.model.si.StorageDeviceXmlModel;
import com.nornetec.arielle.model.types.InfoItemType;
import com.nornetec.arielle.util.StringUtils;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

public class ApplicationInfo {
	
	private ImmutableList<InfoItem> infoItems = ImmutableList.of();	
	
	/**
	 * Jackson skips this field, so a deserialized instance keeps the empty default list.
	 */
	@JsonIgnore
	private ImmutableList<FileInfoItem> fileInfoItems = ImmutableList.of();
	
	@JsonIgnore
	private OpenCLDeviceInfo openCLDeviceInfo = new OpenCLDeviceInfo();

	private ImmutableList<StorageDeviceXmlModel> systemStorageInfo = ImmutableList.of();

	/**
	 * Every existing item with the same type is dropped and the new one is appended at the end:
	 * [A:t1, B:t2] plus C:t1 becomes [B, C].
	 */
	public void setInfo(InfoItem info) {
		ImmutableList.Builder<InfoItem> builder = ImmutableList.builder();
		for (InfoItem item : this.getInfoItems()) {
			if (info.getType() == item.getType()) {
				continue;
			} else {
				builder.add(item);
			}
		}
		builder.add(info);
		this.setInfoItems(builder.build());
	}

	public ImmutableList<InfoItem> getInfoItems() {
		return infoItems;
	}

	public void setInfoItems(ImmutableList<InfoItem> infoItems) {
		this.infoItems = infoItems;
	}

	/**
	 * Returns the first item whose type equals the given one, or null; the given type must not be
	 * null, since equals is called on it.
	 */
	public InfoItem getInfoItem(InfoItemType type) {
		for (InfoItem item : getInfoItems()) {
			if (type.equals(item.getType())) {
				return item;
			}
		}
		return null;
	}
	
	public Boolean existInfoItem(InfoItemType type) {
		for (InfoItem item : getInfoItems()) {
			if (type.equals(item.getType())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the indicated file info item before all already existing items.
	 * 
	 * @param fileInfo
	 */
	public void setFileInfo(FileInfoItem fileInfo) {
		// Older items with the same name stay in the list but are shadowed, because lookups scan
		// from the front.
		ImmutableList.Builder<FileInfoItem> builder = ImmutableList.builder();
		builder.add(fileInfo);
		builder.addAll(this.getFileInfoItems());
		this.setFileInfoItems(builder.build());
	}

	public ImmutableList<FileInfoItem> getFileInfoItems() {
		return fileInfoItems;
	}

	public void setFileInfoItems(ImmutableList<FileInfoItem> fileInfoItems) {
		this.fileInfoItems = fileInfoItems;
	}

	/**
	 * @param filename
	 *            Name of the file to get info item for
	 * @return null if not found
	 */
	public FileInfoItem getFileInfoItem(String filename) {
		if (Strings.isNullOrEmpty(filename)) {
			return null;
		}

		for (FileInfoItem item : getFileInfoItems()) {
			if (filename.equals(item.getName())) {
				return item;
			}
		}

		return null;
	}

	public OpenCLDeviceInfo getOpenCLDeviceInfo() {
		return openCLDeviceInfo;
	}

	public void setOpenCLDeviceInfo(OpenCLDeviceInfo openCLDeviceInfo) {
		this.openCLDeviceInfo = openCLDeviceInfo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((fileInfoItems == null) ? 0 : fileInfoItems.hashCode());
		result = prime * result
				+ ((infoItems == null) ? 0 : infoItems.hashCode());
		result = prime
				* result
				+ ((openCLDeviceInfo == null) ? 0 : openCLDeviceInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ApplicationInfo other = (ApplicationInfo) obj;
		if (fileInfoItems == null) {
			if (other.fileInfoItems != null)
				return false;
		} else if (!fileInfoItems.equals(other.fileInfoItems))
			return false;
		if (infoItems == null) {
			if (other.infoItems != null)
				return false;
		} else if (!infoItems.equals(other.infoItems))
			return false;
		if (openCLDeviceInfo == null) {
			if (other.openCLDeviceInfo != null)
				return false;
		} else if (!openCLDeviceInfo.equals(other.openCLDeviceInfo))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Lists are summarized with StringUtils.countOrNull while the OpenCL info is printed
		// whole; the storage info is left out.
		return "ApplicationInfo [infoItems=" + StringUtils.countOrNull(infoItems)
				+ ", fileInfoItems=" + StringUtils.countOrNull(fileInfoItems)
				+ ", openCLDeviceInfo=" + openCLDeviceInfo
				+ "]";
	}

	public ImmutableList<StorageDeviceXmlModel> getSystemStorageInfo() {
		return systemStorageInfo;
	}

	public void setSystemStorageInfo(ImmutableList<StorageDeviceXmlModel> systemStorageInfo) {
		this.systemStorageInfo = systemStorageInfo;
	}

}
