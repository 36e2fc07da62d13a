/*
 * Applies the steps of a file update on disk: replacing a file by renaming, copying a byte range
 * from an original file into a target file, and downloading remote chunks into a target file. The
 * copy and download steps share LocalCopyOperation.commonRun, which resolves and path-checks the
 * target, creates its directories, opens it for writing without truncation, runs the step and
 * closes the channel. Target and original directories are set through the setters, which run
 * reads, so they must be called first. Neighbouring steps of the same kind can be merged through
 * canExtendWith followed by extend.
 */
package com.nornetec.chops.engine.impl;

import com.nornetec.chops.model.ChopsFile;
import com.nornetec.chops.model.Chunk;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.model.FileSystemChunk;
import com.nornetec.chops.progress.UpdateProgressModel;
import com.nornetec.chops.service.ChunkOutputStream;
import com.nornetec.chops.service.impl.ChunkHashServiceImpl;
import com.nornetec.chops.service.impl.FetchResult;
import com.nornetec.chops.values.ChunkHash;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every operation is executed through run; canExtendWith must return true before extend is called,
 * because extend casts its argument to the implementing class.
 */
public interface InstallOperation{

	/**
	 * Replaces oldFile with newFile by deleting the old file and renaming the new one onto its
	 * path.
	 */
	public class FileReplaceOperation implements InstallOperation{		
		private final File oldFile;
		private final File newFile;

		public FileReplaceOperation(File oldFile, File newFile) {
			this.oldFile = oldFile;
			this.newFile = newFile;
		}

		public void run(UpdatePhase updatePhase, UpdateProgressModel downloadUpdateModel,
				UpdateProgressModel installUpdateModel, UpdatePhase.UpdatePhaseStatistics statistics) throws Exception {
			// A missing old file is not an error, but one that exists and cannot be deleted stops
			// the replace before any rename.
			if(oldFile.exists()){
				if(!oldFile.delete()){
					throw new RuntimeException("deletion of old file failed " + oldFile.getAbsolutePath());
				}
			}
			// retry the rename up to 10 times
			for (int i = 10; i > 0 ; i--) {
				// The rename is tried ten times with a 100 ms pause after each failure, so it
				// gives up after about one second and then throws.
				if(newFile.renameTo(oldFile)){
					return;
				}
				Thread.sleep(100);
			}
			throw new RuntimeException("rename of new file failed");
		}
		
		/**
		 * These are no-ops and canExtendWith always returns false, so a file replace is never
		 * merged with another operation.
		 */
		public void setDlcDirectory(File dlcDirectory) {}
		public void setOriginalDlcDirectory(File originalDlcDirectory) {}
		public boolean canExtendWith(InstallOperation stage) { return false; }
		public void extend(InstallOperation stage) { }
	}
	
	/**
	 * The write channel passed in is opened and closed by commonRun, so implementations must not
	 * close it.
	 */
	public interface RunnableUpdate{
		void run(FileChannel writeChannel) throws Exception;		
	}
	
	void run(UpdatePhase updatePhase, UpdateProgressModel downloadUpdateModel,
			UpdateProgressModel installUpdateModel, UpdatePhase.UpdatePhaseStatistics statistics) throws Exception;	

	/**
	 * Copies the bytes readStart to readEnd of the file in the original directory to writeStart to
	 * writeEnd of the same path in the target directory.
	 */
	public class LocalCopyOperation implements InstallOperation {
		private final ChopsFile<DisembodiedChunk> remote;
		/**
		 * Each range is half-open: the end offset is excluded, so its length is end minus start.
		 */
		private long readStart;
		private long readEnd;
		private long writeStart;
		private long writeEnd;
		private File dlcDirectory;
		private File originalDlcDirectory;
			
		public LocalCopyOperation(long readStart, long readEnd, long writeStart,long writeEnd, ChopsFile<DisembodiedChunk> remote) {
			this.readStart = readStart;
			this.readEnd = readEnd;			
			this.writeEnd = writeEnd;
			this.writeStart = writeStart;
			this.remote = remote;			
		}
		
		/**
		 * Builds the ranges from a local chunk and the remote chunk it stands in for; the lengths
		 * must be equal, so both ranges have the same size.
		 */
		public LocalCopyOperation(ChopsFile<DisembodiedChunk> remote, FileSystemChunk local, long writeStart, DisembodiedChunk remoteChunk) {
			this(local.getStartOffsetInFile(),local.getStartOffsetInFile()+local.getLength(),writeStart,writeStart+remoteChunk.getLength(),remote);
			Preconditions.checkArgument(local.getLength() == remoteChunk.getLength(), "chunk lengths must match");
		}
		


		public String toString() {
			return "local copy (" + remote.getPath() + ") from " + readStart + "-" + readEnd + " to " + writeStart + "-" + writeEnd;
		}
		
		public void run(UpdatePhase updatePhase, UpdateProgressModel downloadUpdateModel, UpdateProgressModel installUpdateModel, UpdatePhase.UpdatePhaseStatistics statistics) throws Exception{
			commonRun(updatePhase, downloadUpdateModel, installUpdateModel, statistics, remote, dlcDirectory, new RunnableUpdate() {public void run(FileChannel writeChannel) throws Exception {
				// The source goes through the same path check as the target, so a remote path
				// cannot read outside the original directory.
				final File originalFile = resolveInside(originalDlcDirectory, remote.getPath());
				final FileInputStream fileInputStream = new FileInputStream(originalFile);
				FileChannel readChannel = fileInputStream.getChannel();
				try{					
					writeChannel.position(writeStart);
					// transferTo reads at an explicit position, so the read channel's own position
					// is unused, and the bytes land at the write channel's position set just
					// above.
					long written = readChannel.transferTo(readStart, readEnd-readStart, writeChannel);					
					// A short transfer, for example when the original file ends before readEnd,
					// fails the operation instead of leaving a gap.
					if(written!=(readEnd - readStart)){
						throw new RuntimeException("transferred wrong amount of data");
					}
					installUpdateModel.onProcessedBytes(written);
					statistics.successfulUpdateOperations++;
				} finally {					
					try{
						readChannel.close();
					}catch(IOException e){
						log.warn("failed to close file handle",e);
					}
				}
			}}, writeEnd);
		}	
		
		public void setDlcDirectory(File dlcDirectory) {
			this.dlcDirectory = dlcDirectory;
		}
		
		public void setOriginalDlcDirectory(File originalDlcDirectory) {
			this.originalDlcDirectory = originalDlcDirectory;
		}
		
		public File getDlcDirectory() { return dlcDirectory;}
		/**
		 * Only a copy that starts in both files exactly where this one ends qualifies, so merging
		 * keeps both ranges contiguous.
		 */
		public boolean canExtendWith(InstallOperation stage) {
			if(stage instanceof LocalCopyOperation){
				LocalCopyOperation other = LocalCopyOperation.class.cast(stage);
				if(readEnd == other.readStart &&
						writeEnd == other.writeStart){
					return true;
				}
			}
			return false;
		}
		/**
		 * With read 0-100 and write 500-600, merging read 100-200 and write 600-700 gives read
		 * 0-200 and write 500-700, one transfer in place of two.
		 */
		public void extend(InstallOperation stage) { 
			LocalCopyOperation other = LocalCopyOperation.class.cast(stage);
			readStart = Math.min(readStart, other.readStart);
			readEnd = Math.max(readEnd, other.readEnd);
			writeStart = Math.min(writeStart, other.writeStart);
			writeEnd = Math.max(writeEnd, other.writeEnd);
		}	
		
		
		/**
		 * Runs one update step on the file at the remote path under dlcDirectory, creating parent
		 * directories as needed.
		 */
		public static void commonRun(UpdatePhase updatePhase, UpdateProgressModel downloadUpdateModel,
				UpdateProgressModel installUpdateModel, UpdatePhase.UpdatePhaseStatistics statistics, ChopsFile<DisembodiedChunk> remote, File dlcDirectory,
				RunnableUpdate runnableUpdate, long writeEnd) throws IOException, InterruptedException {
			// The shared counter drops by one on every call, and only the call that brings it to
			// exactly zero throws; calls after that pass.
			if (UpdatePhase.injectTestErrorAtOp.decrementAndGet() == 0) {
				log.error("injecting an error");
				throw new RuntimeException("injected error");
			}
			final File targetFile = resolveInside(dlcDirectory, remote.getPath());
			if (!targetFile.getParentFile().exists() && !targetFile.getParentFile().mkdirs()) {
				throw new RuntimeException("failed to create directories for file");
			}

			// Read-write mode opens the file without truncating it, so bytes already written by other
			// operations on the same file survive.
			RandomAccessFile randomAccessFile = new RandomAccessFile(targetFile, "rw");
			FileChannel writeChannel = randomAccessFile.getChannel();
			try {
				// An exception inside the update is logged and passed to the caller, as are the
				// failures before this point: the injected error, directory
				// creation, the path check and opening the file.
				try {
					// InterruptedException is rethrown unwrapped so callers can tell cancellation
					// apart from failure.
					runnableUpdate.run(writeChannel);
				} catch (InterruptedException e) {
					throw e;
				} catch (Exception e) {
					log.error("failed to run update", e);					
					throw new RuntimeException("failed to run update", e);
				}
			} finally {
				try {
					writeChannel.close();
				} catch (IOException e) {
					log.error("failed to free resources", e);
				}
			}
		}		
		
		/**
		 * Given base /dlc, the path "../x" resolves to /x, which lacks the prefix /dlc/ and is
		 * rejected. The trailing separator stops a sibling such as /dlc2 from passing, and the
		 * returned file is the uncanonicalised one.
		 */
		private static File resolveInside(File baseDirectory, String path) throws IOException {
			final File file = new File(baseDirectory, path);
			final String basePath = new File(baseDirectory, "").getCanonicalPath();
			final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (!file.getCanonicalPath().startsWith(prefix)) {
				throw new IOException("file path is outside of the dlc directory: " + path);
			}
			return file;
		}
	}
	
	/**
	 * Downloads one or more remote chunks and writes them back to back into the target file,
	 * starting at writeStart.
	 */
	public class RemoteDownloadOperation implements InstallOperation {
		private final ChopsFile<DisembodiedChunk> remote;
		/**
		 * Kept in write order; it always holds at least one chunk, since both constructors start
		 * with one and extend only appends.
		 */
		private ImmutableList<DisembodiedChunk> remoteChunks;
		private long writeStart;
		private long writeEnd;
		private File dlcDirectory;
			
		public RemoteDownloadOperation(long writeStart, long writeEnd, ChopsFile<DisembodiedChunk> remote, DisembodiedChunk remoteChunk) {
			this.writeEnd = writeEnd;
			this.writeStart = writeStart;
			this.remote = remote;
			this.remoteChunks = ImmutableList.of(remoteChunk);
		}
		
		public RemoteDownloadOperation(ChopsFile<DisembodiedChunk> remote, long writeStart, DisembodiedChunk remoteChunk) {
			this(writeStart, writeStart + remoteChunk.getLength(), remote, remoteChunk);
		}
		


		public String toString() {
			return "remote download (" + remote.getPath() + ") to " + writeStart + "-" + writeEnd;
		}
		
		public void setDlcDirectory(File dlcDirectory) {
			this.dlcDirectory = dlcDirectory;
		}
		public void setOriginalDlcDirectory(File originalDlcDirectory) {}
		
		public File getDlcDirectory() { return dlcDirectory;}
		
		public void run(UpdatePhase updatePhase, UpdateProgressModel downloadUpdateModel,
				UpdateProgressModel installUpdateModel, UpdatePhase.UpdatePhaseStatistics statistics) throws Exception{
			LocalCopyOperation.commonRun(updatePhase, downloadUpdateModel, installUpdateModel, statistics, remote, dlcDirectory, new RunnableUpdate() {public void run(FileChannel writeChannel) throws Exception {
				ArrayList<Future<FetchResult>> futures = new ArrayList<Future<FetchResult>>();
				// One thread per chunk, capped at ten, so a merged run of many chunks fetches at
				// most ten at a time.
				ExecutorService fetchExecutor = Executors.newFixedThreadPool(Math.min(remoteChunks.size(), 10));
				try {
				for (DisembodiedChunk remoteChunk : remoteChunks) {
					// Each fetcher's callbacks ignore every event except fetch failures, which are
					// only logged at info level.
					futures.add(fetchExecutor.submit(updatePhase.config.createChunkFetcher(new ChunkHashServiceImpl(), new ChunkOutputStream() {							
						public void registerInterrupt(InterruptedException e) {}							
						public void registerLengthFailure() {}							
						public boolean write(byte[] buffer, int offset, ChunkHash hash, int index, int totalCompressedLength, double percentProgress) {
							return false;
						}							
						public void registerHashFailure() {}							
						public void registerFetchFailure(IOException e) {
							log.info("chunk fetch failed", e);								
						}
					}, 0, remoteChunk, 10, TimeUnit.SECONDS)));
				}
				// Futures are read in submission order, so chunks are written sequentially even
				// when later ones finish first.
				long currentOffset = writeStart;
				for (Future<FetchResult> future : futures) {
					// get blocks until that chunk is fetched; a failed fetch throws here and
					// commonRun wraps it as an update failure.
					FetchResult result = future.get();
					Chunk chunk = result.getChunk();
					long completedLength  = 0;
					// The download counter gets the compressed size and the install counter the
					// uncompressed size written.
					downloadUpdateModel.onProcessedBytes(chunk.getCompressedLength());
					ReadableByteChannel readChannel = Channels.newChannel(result.getByteStream());
					try{
						long remaining = chunk.getLength();
						// transferFrom moves nothing at a position past the end of the file, so the
						// file is first extended up to the write offset.
						if(remaining>0 && currentOffset > writeChannel.size()){
							// Writing one byte just before the offset grows the file to that size:
							// with size 100 and offset 500, a byte at 499 makes the file 500 bytes
							// long.
							writeChannel.write(ByteBuffer.allocate(1), currentOffset - 1);
						}
						while(remaining>0){
							// transferFrom may write less than remaining, so the loop repeats.
							// A pass that moves nothing means the source has ended.
							final long bytesTransferred = writeChannel.transferFrom(readChannel,  currentOffset, remaining);
							currentOffset+=bytesTransferred;
							remaining -= bytesTransferred;
							completedLength += bytesTransferred;
							if(bytesTransferred == 0){
								break;
							}
							
						}
						// A stream that ends early breaks the loop with fewer bytes than the chunk
						// length, which is an error.
						if(completedLength!=chunk.getLength()){
							throw new RuntimeException("transferred wrong amount of data ("+completedLength+" != "+chunk.getLength()+")");
						}
						installUpdateModel.onProcessedBytes(completedLength);
					}finally{
						readChannel.close();
					}						
				}
				
				} finally {
					// Interrupts fetches still running, for example when an earlier chunk failed
					// and the rest are no longer needed.
					fetchExecutor.shutdownNow();
				}
				// Counted once per operation, however many chunks were merged into it.
				statistics.successfulUpdateOperations++;
			}}, writeEnd);
		}	
		public boolean canExtendWith(InstallOperation stage) {
			if(stage instanceof RemoteDownloadOperation){
				RemoteDownloadOperation other = RemoteDownloadOperation.class.cast(stage);
				if(writeEnd == other.writeStart){
					return true;
				}
			}
			return false;
		}
		/**
		 * This operation's chunks come first, matching the write order, because the other one
		 * starts at this writeEnd.
		 */
		public void extend(InstallOperation stage) { 
			RemoteDownloadOperation other = RemoteDownloadOperation.class.cast(stage);
			writeStart = Math.min(writeStart, other.writeStart);
			writeEnd = Math.max(writeEnd, other.writeEnd);
			ImmutableList.Builder<DisembodiedChunk> newRemoteChunks = ImmutableList.builder();
			newRemoteChunks.addAll(this.remoteChunks);
			newRemoteChunks.addAll(other.remoteChunks);
			this.remoteChunks = newRemoteChunks.build();
		}		
	}

	/**
	 * The target directory written by run; the original directory is the source local copies read
	 * from.
	 */
	abstract void setDlcDirectory(File newLocation);
	abstract void setOriginalDlcDirectory(File originalLocation);

	abstract boolean canExtendWith(InstallOperation stage);
	abstract void extend(InstallOperation stage);
	
	
	/**
	 * Fields in an interface are implicitly public static final, so this one logger is shared by
	 * every nested operation.
	 */
	static Logger log = LoggerFactory.getLogger(InstallOperation.class);
}
