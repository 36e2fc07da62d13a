/*
 * Works out which system-on-chip the device runs on and keeps one or more Soc records for it,
 * holding cluster layout, clock limits, GPU data and, on x86, cache levels. init counts the CPU
 * entries in sysfs, then buildSocTable picks a path from the first supported ABI: x86 combines
 * /proc/cpuinfo with CPUID leaves, MIPS reads only /proc/cpuinfo, and every other ABI goes to
 * detectArmSoc. detectArmSoc parses per-core ids from /proc/cpuinfo, groups the cores into up to
 * three clusters, and names the chip from implementer and part numbers, Build fields, system
 * properties, GPU strings and the identifySoc substring table. The shared count m_iNbSystemCPUs is
 * set by init, lowered by detectArmSoc and bounds the reads in refresh, which fills current core
 * clocks and GPU clock and load into each entry. The GPU vendor and renderer fields are copied
 * into each Soc when the table is built, so they have to be assigned before init.
 */
package com.selvovo.cpuidsdk;

import cpuinfo.CoreSetStub;
import cpuinfo.CpuDirFilter;
import cpuinfo.CpuSignature;
import cpuinfo.LegacyProcessorId;
import cpuinfo.ProcessorDetails;
import cpuinfo.RawCpuInfo;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

/**
 * Has no synchronization: init, buildSocTable, refresh and the getters all work on the same public
 * fields. identifySoc is static and needs no instance.
 */
public class SocInfos {
	public static final String TAG = "SocInfos";

    /**
     * Values written into Soc.m_big_LITTLE. detectArmSoc writes the unknown value whenever it
     * finds a second cluster, and the naming branches replace it with one of the other three when
     * they recognise the chip. With a single cluster the field keeps the Soc default unless a
     * naming branch sets it.
     */
    public static final int BIG_LITTLE_CLUSTER_SWITCH = 1;
    public static final int BIG_LITTLE_HMP             = 2;
    public static final int BIG_LITTLE_IKS             = 3;
    public static final int BIG_LITTLE_UNKNOWN         = 7;
	/**
	 * CPU count the other methods index by. init sets it from the number of sysfs cpu entries
	 * accepted by CpuDirFilter, or 1 if listing fails. detectArmSoc lowers it to the number of
	 * processor blocks in /proc/cpuinfo when that is smaller. refresh, the frequency scans and the
	 * x86 grouping all loop up to it.
	 */
	public int m_iNbSystemCPUs;
	
	/**
	 * Created by init only when CPUID.m_bDoCPULoad is set and the SDK level is below 26. While it
	 * stays null, refresh skips the usage update.
	 */
	public CPULoad m_CPULoad=null;
	/**
	 * The ARM and MIPS paths add exactly one entry. The x86 path adds one entry per distinct
	 * CpuSignature.mode value. buildSocTable clears the list first, so a rebuild never keeps old
	 * entries.
	 */
	public ArrayList<Soc> m_SocTable = new ArrayList<Soc>();
	
	/**
	 * Copied into each Soc at build time and never assigned in this class. detectArmSoc's vendor
	 * tests are case-sensitive substring checks against this text, so its exact spelling decides
	 * which naming block runs.
	 */
	public String m_szSystemGPUVendor="";		  
	/**
	 * Also copied at build time. Most naming branches test it for digit groups with contains, in a
	 * fixed order, so the first branch whose token occurs anywhere in the string wins. A token
	 * that sits inside a longer number can therefore match.
	 */
	public String m_szSystemGPURenderer=""; 
	
	/**
	 * Fills name, sub-model, process value and logo id of soc from the first entry of an ordered
	 * substring table that occurs in szSoc. When nothing matches, soc is left unchanged, so
	 * detectArmSoc can call this several times with different strings and keep the last match. The
	 * sub-model is the caller's string in its original case. Inputs containing the token tested
	 * after the chain are then refined from a binary sysfs record.
	 */
	public static void identifySoc(String szSoc,Soc soc) throws IOException {

		// Locale.ENGLISH makes the lowercasing independent of the device language, so the
		// lowercase table tokens compare the same way under every default locale.
		String szModel=szSoc.toLowerCase(Locale.ENGLISH);			
        // Branches are tested top to bottom with contains and the first hit wins. A token that is
        // a prefix of another must therefore come after it, which is why suffixed variants sit
        // above their bare number throughout the chain.
        if(szModel.contains("mt6517"))
        {
        	soc.m_szName="MediaTek MT6517";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=40;	
        	soc.m_iLogo_ID=11;				
        }            
        else if(szModel.contains("mt6572"))
        {
        	soc.m_szName="MediaTek MT6572";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;							        	
        }              
        else if(szModel.contains("mt6575"))
        {
        	soc.m_szName="MediaTek MT6575";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=40;	
        	soc.m_iLogo_ID=11;							        
        }   
        else if(szModel.contains("mt6577"))
        {
        	soc.m_szName="MediaTek MT6577";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=40;	
        	soc.m_iLogo_ID=11;						        	
        }
        else if(szModel.contains("mt6580"))
        {
        	soc.m_szName="MediaTek MT6580";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }
        else if(szModel.contains("mt6582"))
        {
        	soc.m_szName="MediaTek MT6582";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }
        else if(szModel.contains("mt6588"))
        {
        	soc.m_szName="MediaTek MT6588";
        	soc.m_szSubModel=szSoc;    
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }
        else if(szModel.contains("mt6589"))
        {
        	soc.m_szName="MediaTek MT6589";
        	soc.m_szSubModel=szSoc;   
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }      
        else if(szModel.contains("mt6591"))
        {
        	soc.m_szName="MediaTek MT6591";
        	soc.m_szSubModel=szSoc;        	
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }               
        else if(szModel.contains("mt6592"))
        {
        	soc.m_szName="MediaTek MT6592";
        	soc.m_szSubModel=szSoc;     
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }     
        else if(szModel.contains("mt6595"))
        {
        	soc.m_szName="MediaTek MT6595";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }  
        else if(szModel.contains("mt6732"))
        {
        	soc.m_szName="MediaTek MT6732";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }          
        else if(szModel.contains("mt6735"))
        {
        	soc.m_szName="MediaTek MT6735";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11; 
        	
        }       
        else if(szModel.contains("mt6739"))
        {
        	soc.m_szName="MediaTek MT6739";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11; 
        	
        }                
        else if(szModel.contains("mt6750"))
        {
        	soc.m_szName="MediaTek MT6750";
        	soc.m_szSubModel=szSoc;    
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }          
        else if(szModel.contains("mt6752"))
        {
        	soc.m_szName="MediaTek MT6752";
        	soc.m_szSubModel=szSoc;   
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }    
        else if(szModel.contains("mt6753"))
        {
        	soc.m_szName="MediaTek MT6753";
        	soc.m_szSubModel=szSoc;  
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }              
        else if(szModel.contains("mt6755"))
        {
        	soc.m_szName="MediaTek Helio P10";
        	soc.m_szSubModel=szSoc;      
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }                        
        else if(szModel.contains("mt6757"))
        {
        	soc.m_szName="MediaTek Helio P20";
        	soc.m_szSubModel=szSoc;     
        	soc.m_iProcess=16;	
        	soc.m_iLogo_ID=11;
        	
        }      
        else if(szModel.contains("mt6761"))
        {
        	soc.m_szName="MediaTek Helio A22";
        	soc.m_szSubModel=szSoc;     
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }        
        else if(szModel.contains("mt6762"))
        {
        	soc.m_szName="MediaTek Helio P22";
        	soc.m_szSubModel=szSoc;    
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;
        	
        }        
        else if(szModel.contains("mt6765g"))
        {
        	// This test sits before the bare-number test further down. An input with the
        	// g-suffixed number lowercases to this token and stops here; if the bare test moved
        	// above it, every variant would get the generic name.
        	soc.m_szName="MediaTek Helio G35";
        	soc.m_szSubModel=szSoc; 
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }       
        else if(szModel.contains("mt6765x"))
        {
        	soc.m_szName="MediaTek Helio G36";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }             
        else if(szModel.contains("mt6765z"))
        {
        	soc.m_szName="MediaTek Helio G50";
        	soc.m_szSubModel=szSoc; 
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        } 
        else if(szModel.contains("mt6765"))
        {
        	// Catch-all for this number, reached only when none of the g, x and z variants above
        	// matched.
        	soc.m_szName="MediaTek Helio P35";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }   
        else if(szModel.contains("mt6768k"))
        {
        	soc.m_szName="MediaTek Helio G91";
        	soc.m_szSubModel=szSoc; 
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }          
        else if(szModel.contains("mt6768s"))
        {
        	soc.m_szName="MediaTek Helio G81";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }  
        else if(szModel.contains("mt6768"))
        {
        	// Catch-all after the k and s variants. The bare form of the next number further down
        	// maps to the same name.
        	soc.m_szName="MediaTek Helio G80";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }          
        else if(szModel.contains("mt6769s"))
        {
        	soc.m_szName="MediaTek Helio G81";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }            
        else if(szModel.contains("mt6769j"))
        {
        	soc.m_szName="MediaTek Helio G81 Ultra";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }       
        else if(szModel.contains("mt6769h"))
        {
        	soc.m_szName="MediaTek Helio G88";
        	soc.m_szSubModel=szSoc; 
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }            
        else if(szModel.contains("mt6769k"))
        {
        	soc.m_szName="MediaTek Helio G91";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }       
        else if(szModel.contains("mt6769g"))
        {
        	soc.m_szName="MediaTek Helio G91 Ultra";
        	soc.m_szSubModel=szSoc; 
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }         
        else if(szModel.contains("mt6769z") ||
        		szModel.contains("mt6769v/wz")||
        		szModel.contains("mt6769v/cz")||
        		szModel.contains("mt6769v/wy")||
        		szModel.contains("mt6769v/cy"))
        {
        	// Several spellings share one name, and any of the five substrings is enough. All of
        	// them must stay above the bare catch-all for this number.
        	soc.m_szName="MediaTek Helio G85";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }             
        else if(szModel.contains("mt6769"))
        {
        	// Catch-all for this number, after all of its lettered and slashed variants.
        	soc.m_szName="MediaTek Helio G80";
        	soc.m_szSubModel=szSoc; 
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }                
        else if(szModel.contains("mt6771v/ct"))
        {
        	// The two t-suffixed spellings are separate tests that assign identical values.
        	soc.m_szName="MediaTek Helio P70";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        } 
        else if(szModel.contains("mt6771v/wt"))
        {
        	soc.m_szName="MediaTek Helio P70";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }         
        else if(szModel.contains("mt6771v/wl") ||
        		szModel.contains("mt6771v/cl"))
        {
        	soc.m_szName="MediaTek Helio P70M";
        	soc.m_szSubModel=szSoc;  
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }            
        else if(szModel.contains("mt6771v/c")||
        		szModel.contains("mt6771v/w")||
        		szModel.contains("mt6771v/wm")||
        		szModel.contains("mt6771v/cm"))
        {
        	// The /c spelling is a prefix of the /ct and /cl strings tested above. The test must
        	// stay below them; in this position it only sees inputs that none of those matched.
        	soc.m_szName="MediaTek Helio P60";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }          
        else if(szModel.contains("mt6771"))
        {
        	// Same values as the branch above, for inputs that carry only the bare number.
        	soc.m_szName="MediaTek Helio P60";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }         
        else if(szModel.contains("mt6779v/ce") )
        {
        	// Order within this number is the /ce variant, then any other v variant, then the bare
        	// number with a combined name.
        	soc.m_szName="MediaTek Helio P90";
        	soc.m_szSubModel=szSoc;  
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }  
        else if(szModel.contains("mt6779v") )
        {
        	soc.m_szName="MediaTek Helio P95";
        	soc.m_szSubModel=szSoc;         	
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }         
        else if(szModel.contains("mt6779"))
        {
        	soc.m_szName="MediaTek Helio P90/P95";
        	soc.m_szSubModel=szSoc;   
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }         
        else if(szModel.contains("mt6781"))
        {
        	soc.m_szName="MediaTek Helio G96";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }                           
        else if(szModel.contains("mt6785"))
        {
        	soc.m_szName="MediaTek Helio G90";
        	soc.m_szSubModel=szSoc;      	
        	soc.m_iProcess=12;	
        	soc.m_iLogo_ID=11;        	
        }         
        else if(szModel.contains("mt6789v/t"))
        {
        	// This number has no bare catch-all. An input carrying it without one of the listed
        	// suffixes leaves soc as it was.
        	soc.m_szName="MediaTek Helio G200";
        	soc.m_szSubModel=szSoc;   
        	soc.m_iProcess=6;	
        	soc.m_iLogo_ID=11;        	
        }   
        else if(szModel.contains("mt6789ti"))
        {
        	soc.m_szName="MediaTek Helio G200 Ultra";
        	soc.m_szSubModel=szSoc;  
        	soc.m_iProcess=6;	
        	soc.m_iLogo_ID=11;        	
        } 
        else if(szModel.contains("mt6789v/cd"))
        {
        	soc.m_szName="MediaTek Helio G99";
        	soc.m_szSubModel=szSoc;    
        	soc.m_iProcess=6;	
        	soc.m_iLogo_ID=11;        	
        }           
        else if(szModel.contains("mt6789g"))
        {
        	soc.m_szName="MediaTek Helio G99 Ultra";
        	soc.m_szSubModel=szSoc;    
        	soc.m_iProcess=6;	
        	soc.m_iLogo_ID=11;        	
        }  
        else if(szModel.contains("mt6789u"))
        {
        	soc.m_szName="MediaTek Helio G99 Ultimate";
        	soc.m_szSubModel=szSoc;   
        	soc.m_iProcess=6;	
        	soc.m_iLogo_ID=11;        	
        }   
        else if(szModel.contains("mt6789h"))
        {
        	soc.m_szName="MediaTek Helio G100";
        	soc.m_szSubModel=szSoc; 
        	soc.m_iProcess=6;	
        	soc.m_iLogo_ID=11;        	
        }           
        else if(szModel.contains("mt6795"))
        {
        	soc.m_szName="MediaTek Helio X10";
        	soc.m_szSubModel=szSoc;    
        	soc.m_iProcess=28;	
        	soc.m_iLogo_ID=11;
        	
        }   
        else if(szModel.contains("mt6797d"))
        {
        	// The d, t and x suffixed variants are named individually. The bare number below gets
        	// a combined name, which the dev_info block after the chain may refine.
        	soc.m_szName="MediaTek Helio X23";
        	soc.m_szSubModel=szSoc;  
        	soc.m_iProcess=20;	
        	soc.m_iLogo_ID=11;
        	
        }              
        else if(szModel.contains("mt6797t"))
        {
        	soc.m_szName="MediaTek Helio X25";
        	soc.m_szSubModel=szSoc;   
        	soc.m_iProcess=20;	
        	soc.m_iLogo_ID=11;
        	
        }                
        else if(szModel.contains("mt6797x"))
        {
        	soc.m_szName="MediaTek Helio X27";
        	soc.m_szSubModel=szSoc;   
        	soc.m_iProcess=20;	
        	soc.m_iLogo_ID=11;
        	
        }         
        else if(szModel.contains("mt6797"))
        {
        	soc.m_szName="MediaTek Helio X20/X23/X25/X27";
        	soc.m_szSubModel=szSoc;       	
        	soc.m_iProcess=20;	
        	soc.m_iLogo_ID=11;
        	
        }      
        else if(szModel.contains("mt6799"))
        {
        	soc.m_szName="MediaTek Helio X30";
        	soc.m_szSubModel=szSoc;    
        	soc.m_iProcess=10;	
        	soc.m_iLogo_ID=11;
        	
        }             
        else if(szModel.contains("mt6833"))
        {
        	soc.m_szName="MediaTek MT6833";
        	soc.m_szSubModel=szSoc;    
        	soc.m_iProcess=7;	
        	soc.m_iLogo_ID=11;
        	
        }              
        else if (szModel.contains("mt6835t"))
		{
			soc.m_szName = "MediaTek Dimensity 6300";
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 6;
			soc.m_iLogo_ID = 20;

		}                   
        else if (szModel.contains("mt6855v/atza"))
		{
			soc.m_szName = "MediaTek Dimensity 7025";
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 6;
			soc.m_iLogo_ID = 20;

		}

        else if (szModel.contains("mt6878v/za"))
		{
			// Underscore and slash spellings are different substrings, so every variant of this
			// number needs its own test. None of these strings contains another, so their order
			// does not matter, and there is no catch-all for the bare number.
			soc.m_szName = "MediaTek Dimensity 7300 Ultimate";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}      
        else if (szModel.contains("mt6878v/fza"))
		{
			soc.m_szName = "MediaTek Dimensity 7300X"; 			
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}    
        else if (szModel.contains("mt6878v_a/za"))
		{
			soc.m_szName = "MediaTek Dimensity 7300-ENERGY";			
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}         
        else if (szModel.contains("mt6878v_b/za"))
		{
			soc.m_szName = "MediaTek Dimensity 7300-Ultra";
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}
        
        else if (szModel.contains("mt6878v_b/tza"))
		{
			soc.m_szName = "MediaTek Dimensity 7400-Ultra";
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}				
        else if (szModel.contains("mt6878v_f/za"))
		{
			soc.m_szName = "MediaTek Dimensity 7360";
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}

        else if (szModel.contains("mt6878v_g/za"))
		{
			soc.m_szName = "MediaTek Dimensity 7360-Turbo";
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}
        else if (szModel.contains("mt6886v/tcza"))
		{
			soc.m_szName = "MediaTek Dimensity 7350";
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}

        else if (szModel.contains("mt6886v_b/cza"))
		{
			soc.m_szName = "MediaTek Dimensity 7200-Pro";
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}

        else if (szModel.contains("mt6886v_a/cza"))
		{
			soc.m_szName = "MediaTek Dimensity 7200-Ultra";
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}  		        
        else if (szModel.contains("mt6891z_t/cza"))
		{
			soc.m_szName = "MediaTek Dimensity 1100";
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 6;
			soc.m_iLogo_ID = 20;

		}
		else if (szModel.contains("mt6896z_b/cza"))
		{
			soc.m_szName = "MediaTek Dimensity 8200-Ultimate";
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}
		else if (szModel.contains("mt6896z_c/cza"))
		{
			soc.m_szName = "MediaTek Dimensity 8250";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		}
        else if(szModel.contains("mt6896"))
        {
        	// Catch-all for this number once the _b and _c variants have not matched.
        	soc.m_szName="MediaTek MT6896";
        	soc.m_szSubModel=szSoc;
        	
        	soc.m_iProcess=4;	
        	soc.m_iLogo_ID=20;
        	
        }            
        else if (szModel.contains("mt6897z/za"))
		{
			// The /za and _x/za spellings differ by one character, so each needs its own test. The
			// bare number is handled last by the catch-all below.
			soc.m_szName = "MediaTek Dimensity 8350";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;

		
		}
		else if (szModel.contains("mt6897z_b/za"))
		{
			soc.m_szName = "MediaTek Dimensity 8350-Ultimate";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;
			
		}
		else if (szModel.contains("mt6897z_a/za"))
		{
			soc.m_szName = "MediaTek Dimensity 8350-Ultimate";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;
			
		}        
		else if (szModel.contains("mt6897z_e/za"))
		{
			soc.m_szName = "MediaTek Dimensity 8350-Extreme";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;
			
		}
		else if (szModel.contains("mt6897z_f/za"))
		{
			soc.m_szName = "MediaTek Dimensity 8350 Apex";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;
			
		}
		else if(szModel.contains("mt6897"))
        {
        	// Catch-all for this number after its five spelled-out variants.
        	soc.m_szName="MediaTek Dimensity 8300";
        	soc.m_szSubModel=szSoc;
        	
        	soc.m_iProcess=4;	
        	soc.m_iLogo_ID=20;
        	
        }  
		else if (szModel.contains("mt6899z/za"))
		{
			// This number has no catch-all. An input with it but none of the four spellings leaves
			// soc unchanged.
			soc.m_szName = "MediaTek Dimensity 8400";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;
			
		}  

		else if (szModel.contains("mt6899z_a/za"))
		{
			soc.m_szName = "MediaTek Dimensity 8400-Ultra";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;
			
		}        
		else if (szModel.contains("mt6899z_c/za"))
		{
			soc.m_szName = "MediaTek Dimensity 8400-Turbo";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;
			
		}      
		else if (szModel.contains("mt6899z_d/za"))
		{
			soc.m_szName = "MediaTek Dimensity 8450";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;
			
		}     

		else if(szModel.contains("mt6985"))
        {
        	soc.m_szName="MediaTek Dimensity 9200";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=4;	
        	soc.m_iLogo_ID=20;
        	
        } 
        else if (szModel.contains("mt6989w/cza"))
		{
			// The /cza string is not contained in the /tcza string, so these two tests could stand
			// in either order.
			soc.m_szName = "MediaTek Dimensity 9300";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;
			
		}   
        else if (szModel.contains("mt6989w/tcza"))
		{
			soc.m_szName = "MediaTek Dimensity 9300+";  
			soc.m_szSubModel = szSoc;
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;
			
		}

		else if(szModel.contains("mt6989t_e"))
        {
        	soc.m_szName="MediaTek Dimensity 9400e"; 
        	soc.m_szSubModel = szSoc;			
			soc.m_iProcess = 4;
			soc.m_iLogo_ID = 20;
			
        }
         else if(szModel.contains("mt6991z/tczb"))
        {
        	soc.m_szName="MediaTek Dimensity 9400+";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=3;	
        	soc.m_iLogo_ID=20;
        	
        }

        else if(szModel.contains("mt6991z/czb"))
        {
        	soc.m_szName="MediaTek Dimensity 9400";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=3;	
        	soc.m_iLogo_ID=20;
        	
        }         
        else if(szModel.contains("mt6991"))
        {
        	// Catch-all with the same name as the /czb variant, for inputs that carry neither
        	// slashed spelling.
        	soc.m_szName="MediaTek Dimensity 9400";
        	soc.m_szSubModel=szSoc;
        	soc.m_iProcess=3;	
        	soc.m_iLogo_ID=20;
        	
        }                     
        else if(szModel.contains("mt8377"))
        {
        	soc.m_szName="MediaTek MT8377";
        	soc.m_szSubModel=szSoc;   
        	soc.m_iProcess=40;	
        	soc.m_iLogo_ID=11;        	
        }         
        else if(szModel.contains("mt8382"))
        {
        	// This entry and the next two set no m_iProcess, so the value from the Soc default or
        	// from an earlier match stays.
        	soc.m_szName="MediaTek MT8382";
        	soc.m_szSubModel=szSoc;    
        	soc.m_iLogo_ID=11;        	
        }       
        else if(szModel.contains("mt8127"))
        {
        	soc.m_szName="MediaTek MT8127";
        	soc.m_szSubModel=szSoc;     
        	soc.m_iLogo_ID=11;        	
        }           
        else if(szModel.contains("mt8167"))
        {
        	soc.m_szName="MediaTek MT8167";
        	soc.m_szSubModel=szSoc; 
        	soc.m_iLogo_ID=11;        	
        }           
        else if(szModel.contains("mt8781"))
        {
        	soc.m_szName="MediaTek Helio G99";
        	soc.m_szSubModel=szSoc; 
        	soc.m_iProcess=6;	
        	soc.m_iLogo_ID=11;        	
        }           
    	// Runs after the chain for any input containing this token, whichever branch matched it.
    	// It replaces name and sub-model from a binary sysfs record, and the sub-model becomes a
    	// fixed uppercase string instead of the caller's text.
    	if(szModel.contains("mt6797"))
			try {
				FileInputStream fis = new FileInputStream("/sys/bus/platform/drivers/dev_info/dev_info");
				BufferedInputStream bis = new BufferedInputStream(fis);
				// A single read asks for 404 bytes into a 512-byte buffer. If that call returns
				// fewer bytes, the record is ignored and the string-table result stands.
				byte buffer[]=new byte[512];
				int size=bis.read(buffer, 0, 404);
				if(size>=404)
				{
					// Two ints are taken at byte offsets 20 and 92 through
					// CPUID.sysUtils.ByteToInt, whose byte order decides the values. Only their
					// use in the switch below is defined here.
					int iPlatformConfig=CPUID.sysUtils.ByteToInt(buffer, 20);
					int iSOC=CPUID.sysUtils.ByteToInt(buffer, 92);
					switch (iSOC)
					{					
						case 0:
						case 3:
							// Values 0 and 3 share one pair of names, chosen by bit 0 of the first
							// int: set picks the first name, clear picks the second.
							if ((iPlatformConfig&1)==1)
							{
							 	soc.m_szName="MediaTek X23";
								soc.m_szSubModel="MT6797D";
								soc.m_iProcess=20;
								
								soc.m_iLogo_ID=11;
								
							}
							else
							{
							 	soc.m_szName="MediaTek X20";
								soc.m_szSubModel="MT6797";
								soc.m_iProcess=20;
								
								soc.m_iLogo_ID=11;
								
							}					
							break;
						// Each remaining case sets a fixed name. Any value not listed in the
						// switch leaves the string-table result untouched.
						case 4:
						 	soc.m_szName="MediaTek X27";
							soc.m_szSubModel="MT6797X";
							soc.m_iProcess=20;
							
							soc.m_iLogo_ID=11;
							
							break;
						case 1:
						case 6:
						 	soc.m_szName="MediaTek X25";
							soc.m_szSubModel="MT6797T";
							soc.m_iProcess=20;
							
							soc.m_iLogo_ID=11;
							
							break;			
					}
				}					
				bis.close();
				fis.close();
			} catch (FileNotFoundException e) {

				// Only a missing file is absorbed here, with a stack trace. Any other IOException
				// from the read propagates out of identifySoc and through detectArmSoc.
				e.printStackTrace();
			}          		 			  
	};	
	/**
	 * Returns the entry at index iProcID, or null while the table is empty. The index is passed
	 * straight to ArrayList.get, so a value past the end throws IndexOutOfBoundsException.
	 */
	public Soc GetSoc(int iProcID)
	{		
		if(m_SocTable.size()>0)
			return m_SocTable.get(iProcID);
		return null;
	};		 
	/**
	 * Builds the single Soc entry used for every ABI that is neither x86 nor MIPS. It reads
	 * /proc/cpuinfo into one RawCpuInfo per processor block, clamps the CPU count and groups the
	 * cores into clusters. It then applies naming rules in a fixed order where later matches
	 * overwrite earlier ones: implementer tables, hardware and board tokens, identifySoc,
	 * properties, model prefixes, and last the GPU vendor and renderer strings. Finally it orders
	 * the clusters into soc.m_Clusters unless a branch already placed them.
	 */
	public final void detectArmSoc() throws IOException
	{
		// The Scanner wraps this stream and is closed in the finally block below. Scanner.close
		// also closes a Closeable source, which releases the stream.
		FileInputStream fis = new FileInputStream("/proc/cpuinfo");
        Scanner scanner = new Scanner(fis);
        System.getProperty("line.separator");
        
        // Build fields are lowercased once with a fixed locale so the many contains tests below
        // compare lowercase tokens. szLine_modelcpu holds Build.MODEL; a later block reads
        // Build.MODEL again in its original case.
        String szLine_hardware=Build.HARDWARE.toLowerCase(Locale.ENGLISH);
        String szLine_modelcpu=Build.MODEL.toLowerCase(Locale.ENGLISH);
        String szLine_board=Build.BOARD.toLowerCase(Locale.ENGLISH);
        String szLine_manufacturer=Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);  
		// System properties are read through CPUID.sysUtils and lowercased. szSocModel and
		// szBoardPlatform feed the property-based branches, and szUNICPUModel replaces the
		// composed name in the sub-model token block.
		String szSocModel=CPUID.sysUtils.getSystemProperty("ro.soc.model").toLowerCase(Locale.ENGLISH);
		CPUID.sysUtils.getSystemProperty("ro.vendor.soc.model.name").toLowerCase(Locale.ENGLISH);
		CPUID.sysUtils.getSystemProperty("ro.vendor.soc.model.part_name").toLowerCase(Locale.ENGLISH);
		String szBoardPlatform=CPUID.sysUtils.getSystemProperty("ro.board.platform").toLowerCase(Locale.ENGLISH);
		String szUNICPUModel=CPUID.sysUtils.getSystemProperty("ro.unicpu.model").toLowerCase(Locale.ENGLISH);

		// Counts lowercase processor labels; after parsing it caps m_iNbSystemCPUs.
		int iProc=0;
		Soc soc = new Soc();	
		// One entry per processor block, in file order. Position n is later paired with sysfs cpu
		// n for clock reads.
		ArrayList<RawCpuInfo>lstCPU=new ArrayList<RawCpuInfo>();
		RawCpuInfo currentCPU = null;
		ProcessorDetails procDetails0=null;
		ProcessorDetails procDetails1=null;
		ProcessorDetails procDetails2 = null;

		// Value of the Hardware line in its original case, used as sub-model text. It stays empty
		// when the file has no such line.
		String szHardware="";		
        try {
            while (scanner.hasNextLine()) {            	
            	// findInLine searches only the current line and does not move on a miss, so each
            	// label in this chain is tried against the same line. On a hit the scanner sits
            	// just after the label and the branch reads the value. This capitalised label and
            	// the model name label below both write m_szProcInfoName, so whichever appears
            	// last in the file is kept.
            	String szLine=scanner.findInLine("Processor\t:");
            	if(szLine!=null)
    			{
    				soc.m_szProcInfoName=scanner.nextLine();    				
    				continue;
    			}
            	// Each lowercase processor label starts a new RawCpuInfo, and the id lines that
            	// follow fill it in. Id lines before the first such label are dropped because
            	// currentCPU is still null. Only the count matters here, so the decoded index is
            	// not stored.
            	szLine=scanner.findInLine("processor\t:");
            	if(szLine!=null)
    			{
    				String rtn0 = scanner.next();
					try
					{
						Integer.decode(rtn0);
					}
					catch(Exception e)
					{}	   					
    				// Consumes the rest of the line so the next iteration starts on a fresh line.
    				scanner.nextLine();
    				iProc++;
    				
    				currentCPU= new RawCpuInfo();
    				lstCPU.add(currentCPU);    				
    				continue;
    			}
            	
            	szLine=scanner.findInLine("model name\t:");
            	if(szLine!=null)
    			{
    				soc.m_szProcInfoName=scanner.nextLine();
    				continue;
    			}
            	szLine=scanner.findInLine("CPU implementer\t:");
                if (szLine != null)
                {                	
					// next() takes the token after the label, and Integer.decode accepts the 0x
					// prefix, so 0x41 becomes 65. A bad token is ignored and the core keeps its
					// prior value; the fill-in step after parsing treats -1 as unset.
					String rtn0 = scanner.next();
					try
					{						
						int implementer = Integer.decode(rtn0);      						
						if(currentCPU!=null)
							currentCPU.implementer = implementer;
					}
					catch(Exception e)
					{}
					scanner.nextLine();
                }
                else
                {     
                	szLine=scanner.findInLine("CPU variant\t:");
                	if(szLine!=null)	            	
                	{
                		// The variant is read with nextLine, so the whole remainder, including the
                		// leading space, is taken. A value containing & is skipped without storing
                		// anything; continue is harmless because the line is already consumed.
                		String rtn0 = scanner.nextLine();
  					
						try
						{
							if(rtn0.contains("&") )
								continue;
							
							// Only spaces are stripped, so ' 0x1' becomes '0x1' and decodes to 1.
							// A value that still holds a tab or other text throws; the exception
							// is swallowed and the field is left unchanged.
							rtn0=rtn0.replaceAll(" ", "");
							int hex = Integer.decode(rtn0);						
							if(currentCPU!=null)
								currentCPU.variant = hex;						
						}
						catch(Exception e)
						{}						
                	}                   	
                	else
                	{
                		// Both spellings of the architecture label are accepted, with and without
                		// a tab before the colon, and the tab-less one is tried first. A value
                		// such as 8 decodes directly; a non-numeric token is ignored.
                		szLine=scanner.findInLine("CPU architecture:");
	                	if(szLine!=null)
	                	{
							String rtn0 = scanner.next();
							try
							{
								int architecture=Integer.decode(rtn0);
								
								if(currentCPU!=null)
									currentCPU.architecture=architecture;
							}
							catch(Exception e)
							{}	   					
		                	scanner.nextLine();                		
	                	}
                		else
	                	{
	                		szLine=scanner.findInLine("CPU architecture\t:");
		                	if(szLine!=null)
		                	{
								String rtn0 = scanner.next();
								try
								{
									int architecture=Integer.decode(rtn0);
									if(currentCPU!=null)
										currentCPU.architecture=architecture;
								}
								catch(Exception e)
								{}	   					
			                	scanner.nextLine();                			                		                	               		
		                	}
	                		else
	                		{	                			
		                		// Part numbers use the same strip-and-decode steps as the variant:
		                		// ' 0xd03' becomes '0xd03' and decodes to 3331 (0xD03). That is
		                		// the form the switch statements below compare against.
		                		szLine=scanner.findInLine("CPU part\t:");
			                	if(szLine!=null)
			                	{	                		
	                                String rtn0 = scanner.nextLine();	  					
									try
									{
										if(rtn0.contains("&") )
											continue;
										
										rtn0=rtn0.replaceAll(" ", "");
										int hex = Integer.decode(rtn0);
									
										if(currentCPU!=null)
											currentCPU.partNumber = hex;
									}
									catch(Exception e)
									{}							
			                	}
		                		else
		                		{
		                			// Revision uses the same strip-and-decode steps, so ' 3' gives
		                			// 3.
		                			szLine=scanner.findInLine("CPU revision\t:");
				                	if(szLine!=null)
				                	{		                				
				                		String rtn0 = scanner.nextLine(); 
										try
										{
											if(rtn0.contains("&") )
												continue;
											
											rtn0=rtn0.replaceAll(" ", "");
											int hex = Integer.decode(rtn0);										
											if(currentCPU!=null)
												currentCPU.revision = hex;
										}
										catch(Exception e)
										{}											
				                	}
		                			else
		                			{		                				
		                				// The Hardware value is kept. Any line that matches no
		                				// label is consumed by the else branch, which is what
		                				// moves the loop past blank and unknown lines.
		                				szLine=scanner.findInLine("Hardware\t:");
						                if(szLine!=null)
						                {
						                	szHardware=scanner.nextLine();						                						               							                	
						                }		                								                				                			
		                				else
						                	scanner.nextLine();
		                			}
		                		}
	                		}	                			                		
	                	}			                					                	
                }                
                }
            }
        } 
        catch(Exception e)
        {}
        finally {
            // An exception thrown mid-parse leaves the loop through the empty catch. The rest of
            // the method then works with whatever blocks were read before it.
            scanner.close();
        }        

		// If sysfs lists more CPUs than /proc/cpuinfo has processor blocks, the smaller count
		// wins; for example, 8 sysfs entries and 4 blocks give 4. The field is shared, so refresh
		// and the frequency loops use the lowered value afterwards.
		if(m_iNbSystemCPUs>iProc)
			m_iNbSystemCPUs=iProc;
        soc.m_iNbCPUs=m_iNbSystemCPUs;        
        soc.m_szGPUVendor=m_szSystemGPUVendor;
    	soc.m_szGPURenderer=m_szSystemGPURenderer;        	
    	// The max GPU clock comes from the kgsl sysfs node, or -1 when that node cannot be read.
    	soc.m_iMaxGPUFrequency=getGPUMaxFrequency();
        // Sized to the clamped CPU count; refresh writes current clocks into it by core index.
        soc.m_iCoreFrequency=new int[m_iNbSystemCPUs];
    	// Starting logo id; the naming branches below overwrite it when they recognise the chip.
    	soc.m_iLogo_ID=1;
    	// The entry is added before naming, so the table holds this same object. Everything the
    	// branches below set is visible through m_SocTable without adding it again.
    	m_SocTable.add(soc);  
    	// cores without an implementer take the identification of the first identified core
    	for(RawCpuInfo cpu:lstCPU)
    	{
    		// The inner scan restarts at the first core each time, so every unset core copies the
    		// earliest core that has an implementer. If no core has one, all stay at -1.
    		if(cpu.implementer==-1)
    		{
    			for(RawCpuInfo pProc:lstCPU)
    			{
    				if(pProc.implementer!=-1)
    				{
    					cpu.implementer=pProc.implementer;
    					cpu.architecture=pProc.architecture;
    					cpu.partNumber=pProc.partNumber;
    					cpu.variant=pProc.variant;
    					cpu.revision=pProc.revision;
    					break;
    				}
    			}
    		}
    	}    	
		// group identical cores (same id and max frequency) into up to three clusters
		int iCoreCount=0;
		for(RawCpuInfo cpu:lstCPU)
		{
			// Each core joins the first of up to three clusters whose five ids and max clock all
			// match it; a new cluster opens only when every earlier one differs. Example with
			// eight cores: cpu0-3 are part 0xD03 at 1800000 kHz and cpu4-7 are part 0xD09 at
			// 2300000 kHz, giving cluster 0 with 4 cores and cluster 1 with 4. A core that differs
			// from all three existing clusters is counted in none.
			if(procDetails0==null)
			{				
				procDetails0=new ProcessorDetails();
				procDetails0.m_iNbCores=1;
				procDetails0.implementer=cpu.implementer;
				procDetails0.architecture=cpu.architecture;
				procDetails0.partNumber=cpu.partNumber;
				procDetails0.variant=cpu.variant;
				procDetails0.revision=cpu.revision;
				// Clock limits come from the cpufreq files of the core that opens the cluster, in
				// kHz as cpufreq reports them.
				procDetails0.m_iMinClockFrequency=getCPUMinFrequency(iCoreCount);
				procDetails0.m_iMaxClockFrequency=getCPUMaxFrequency(iCoreCount);
			}
			else if( procDetails0.implementer  == cpu.implementer
					&& procDetails0.architecture  == cpu.architecture
					&& procDetails0.partNumber  == cpu.partNumber
					&& procDetails0.variant  == cpu.variant
					&& procDetails0.revision == cpu.revision 
					&& procDetails0.m_iMaxClockFrequency == getCPUMaxFrequency(iCoreCount))
				procDetails0.m_iNbCores++;
			else if(procDetails1==null)
			{				
				procDetails1=new ProcessorDetails();
				procDetails1.m_iNbCores=1;
				procDetails1.implementer=cpu.implementer;
				procDetails1.architecture=cpu.architecture;
				procDetails1.partNumber=cpu.partNumber;
				procDetails1.variant=cpu.variant;
				procDetails1.revision=cpu.revision;
				procDetails1.m_iMinClockFrequency=getCPUMinFrequency(iCoreCount);
				procDetails1.m_iMaxClockFrequency=getCPUMaxFrequency(iCoreCount);
			}
			else if( procDetails1.implementer  == cpu.implementer
					&& procDetails1.architecture  == cpu.architecture
					&& procDetails1.partNumber  == cpu.partNumber
					&& procDetails1.variant  == cpu.variant
					&& procDetails1.revision == cpu.revision 
					&& procDetails1.m_iMaxClockFrequency == getCPUMaxFrequency(iCoreCount))
				procDetails1.m_iNbCores++;
			else if(procDetails2==null)
			{				
				procDetails2=new ProcessorDetails();
				procDetails2.m_iNbCores=1;
				procDetails2.implementer=cpu.implementer;
				procDetails2.architecture=cpu.architecture;
				procDetails2.partNumber=cpu.partNumber;
				procDetails2.variant=cpu.variant;
				procDetails2.revision=cpu.revision;
				procDetails2.m_iMinClockFrequency=getCPUMinFrequency(iCoreCount);
				procDetails2.m_iMaxClockFrequency=getCPUMaxFrequency(iCoreCount);
			}
			else if( procDetails2.implementer  == cpu.implementer
					&& procDetails2.architecture  == cpu.architecture
					&& procDetails2.partNumber  == cpu.partNumber
					&& procDetails2.variant  == cpu.variant
					&& procDetails2.revision == cpu.revision 
					&& procDetails2.m_iMaxClockFrequency == getCPUMaxFrequency(iCoreCount))
				procDetails2.m_iNbCores++;
			// Advances in step with the list position, so the n-th processor block is compared
			// with the clocks of sysfs cpu n.
			iCoreCount++;
		}
		// The per-core list is no longer needed once the clusters hold the ids.
		lstCPU.clear();
		
    	// A first cluster of exactly one core is widened to the whole CPU count, even when other
    	// clusters exist; for example, 1 becomes 4 on a four-CPU device.
    	if(procDetails0.m_iNbCores==1 )
    		procDetails0.m_iNbCores=soc.m_iNbCPUs;

    	// With no second cluster, the first cluster is raised to the full CPU count whenever it
    	// matched fewer cores.
    	if(procDetails0.m_iNbCores < soc.m_iNbCPUs && procDetails1==null)
    		procDetails0.m_iNbCores = soc.m_iNbCPUs;

    	if(procDetails1!=null)
    	{
    		// Placeholder for a multi-cluster chip; naming branches that recognise the chip
    		// replace it.
    		soc.m_big_LITTLE=BIG_LITTLE_UNKNOWN;	
    		// A missing implementer or architecture is taken from cluster 0 before resolveName
    		// runs, so cluster 1 resolves with usable ids. Cluster 2 below borrows from cluster 1
    		// in the same way.
    		if(procDetails1.implementer==-1)
    			procDetails1.implementer=procDetails0.implementer;
    		if(procDetails1.architecture==-1)
    			procDetails1.architecture=procDetails0.architecture;
    		procDetails1.resolveName();    		
    	}
    	if(procDetails2!=null)
    	{    		
    		if(procDetails2.implementer==-1)
    			procDetails2.implementer=procDetails1.implementer;
    		if(procDetails2.architecture==-1)
    			procDetails2.architecture=procDetails1.architecture;
    		procDetails2.resolveName();
    	}
    	
    	
    	// Sentinels for the scan: -1 is below any real maximum and 999999999 above any real
    	// minimum, so the first positive reading replaces each.
    	soc.m_iMaxClockFrequency=-1;
    	soc.m_iMinClockFrequency=999999999;

    	// Only positive readings count, so cores whose cpufreq files fail and return -1 do not
    	// affect the limits. Example: minima 300000 and 500000 with maxima 1800000 and 2300000
    	// give 300000 and 2300000.
    	for (int ii=0;ii<m_iNbSystemCPUs;ii++)
    	{
    		int iCPUCurrentFreq =getCPUMaxFrequency(ii);
			if(iCPUCurrentFreq>0)
			 if (iCPUCurrentFreq>soc.m_iMaxClockFrequency)    	
				soc.m_iMaxClockFrequency=iCPUCurrentFreq;
			iCPUCurrentFreq =getCPUMinFrequency(ii);
			if(iCPUCurrentFreq>0)
				 if (iCPUCurrentFreq<soc.m_iMinClockFrequency)    	
					 soc.m_iMinClockFrequency=iCPUCurrentFreq;			
		}
    	// No positive minimum was seen, so -1 is stored instead of the sentinel.
    	if (soc.m_iMinClockFrequency==999999999)
    		soc.m_iMinClockFrequency=-1;	
    	
    	// Resolved only now, after the frequency scan. Several branches below overwrite
    	// procDetails0.m_szName or replace procDetails1 entirely.
    	procDetails0.resolveName();
    	// Lowercase copy for matching; szHardware keeps its case for sub-model text.
    	String szHardwareLower=szHardware.toLowerCase(Locale.ENGLISH);
    	// Dispatches on the first cluster's implementer code. The 0x41 case also runs the
    	// hardware, board, property, model and GPU checks, so those apply only when cluster 0 has
    	// that implementer. Any other code keeps the defaults set above.
    	switch(procDetails0.implementer)
        {
            // Samsung
            case 0x53:
            {
            	// Part number 1 is split by whether the renderer contains G71, which also sets a
            	// fixed name on cluster 0. Parts 2 and 3 each map to a single name.
            	if(procDetails0.partNumber==1)
            	{
            		if(soc.m_szGPURenderer.contains("G71"))
            		{
            			soc.m_szName="Samsung Exynos Octa 8895";
            			soc.m_iProcess=10;
            			procDetails0.m_szName="Samsung Exynos M2";
            		}
            		else
            		{
            			soc.m_szName="Samsung Exynos Octa 8890";
            			soc.m_iProcess=14;
            		}
            		soc.m_big_LITTLE=BIG_LITTLE_HMP;
            		soc.m_iLogo_ID=6;
            	}
            	else if(procDetails0.partNumber==2)
            	{
            		soc.m_szName="Samsung Exynos Octa 9810";
            		soc.m_big_LITTLE=BIG_LITTLE_HMP;
            		soc.m_iProcess=10;
            		soc.m_iLogo_ID=6;
            	}
            	else if(procDetails0.partNumber==3)
            	{
            		soc.m_szName="Samsung Exynos Octa 9820";
            		soc.m_big_LITTLE=BIG_LITTLE_HMP;
            		soc.m_iProcess=8;
            		soc.m_iLogo_ID=6;
            	}
            	break;
            }
            // Qualcomm
            case 0x51:
            {
            	// Each part number maps to a family. Inside a family, renderer digits, core
            	// counts, max clock and the Hardware line choose the exact name. Parts with no
            	// branch reach the default case and keep the defaults.
            	int iPart=procDetails0.partNumber;
            	if(iPart==0x001)
            	{
            		// For part 1 the architecture is always set, but name, logo and process value
            		// are set only when the renderer contains 830.
            		soc.m_szArchitecture="Oryon";
            		if(soc.m_szGPURenderer.contains("830"))
            		{
            			soc.m_szName="Qualcomm Snapdragon 8 Elite";
            			soc.m_iLogo_ID=23;
            			soc.m_iProcess=3;
            		}
            	}
            	else if(iPart==0x00F)
            	{
            		soc.m_szArchitecture="Scorpion";
            		soc.m_iLogo_ID=5;
            		// Renderer digits choose among three names. With neither 205 nor 225 present,
            		// the last name is used and no process value is set.
            		if(soc.m_szGPURenderer.contains("205"))
            		{
            			soc.m_szName="Qualcomm Snapdragon S2";
            			soc.m_iProcess=45;
            		}
            		else if(soc.m_szGPURenderer.contains("225"))
            		{
            			soc.m_szArchitecture="Krait";
            			soc.m_szName="Qualcomm Snapdragon S4";
            			soc.m_iLogo_ID=5;
            			soc.m_iProcess=28;
            		}
            		else
            			soc.m_szName="Qualcomm Snapdragon S1";
            	}
            	else if(iPart==0x02D)
            	{
            		soc.m_szArchitecture="Scorpion";
            		soc.m_iLogo_ID=5;
            		if(soc.m_szGPURenderer.contains("205"))
            		{
            			soc.m_szName="Qualcomm Snapdragon S2";
            			soc.m_iProcess=45;
            		}
            		else if(soc.m_szGPURenderer.contains("220"))
            		{
            			soc.m_szName="Qualcomm Snapdragon S3";
            			soc.m_iProcess=45;
            		}
            	}
            	else if(iPart==0x04D)
            	{
            		soc.m_szArchitecture="Krait";
            		soc.m_szName="Qualcomm Snapdragon S4";
            		soc.m_iLogo_ID=5;
            		// The name is fixed for this part; the renderer only picks the process value.
            		// A renderer with none of the four tokens leaves the process value unset.
            		if(soc.m_szGPURenderer.contains("203"))
            			soc.m_iProcess=45;
            		else if(soc.m_szGPURenderer.contains("225")
            				|| soc.m_szGPURenderer.contains("305")
            				|| soc.m_szGPURenderer.contains("320"))
            			soc.m_iProcess=28;
            	}
            	else if(iPart==0x06F)
            	{
            		soc.m_szName="Qualcomm Snapdragon";
            		soc.m_szArchitecture="Krait";
            		soc.m_iProcess=28;
            		soc.m_iLogo_ID=5;
            		// Defaults for this part are set first, then the renderer chain refines name
            		// and architecture; the first token found wins.
            		if(soc.m_szGPURenderer.contains("430"))
            		{
            			soc.m_szName="Qualcomm Snapdragon 810";
            			soc.m_szArchitecture="Krait 450";
            		}
            		else if(soc.m_szGPURenderer.contains("420"))
            		{
            			soc.m_szName="Qualcomm Snapdragon 805";
            			soc.m_szArchitecture="Krait 450";
            		}
            		else if(soc.m_szGPURenderer.contains("418"))
            		{
            			soc.m_szName="Qualcomm Snapdragon 808";
            			soc.m_szArchitecture="Krait 450";
            		}
            		else if(soc.m_szGPURenderer.contains("330"))
            		{
            			// Within this renderer group, variant 2 with revision 1 selects the first
            			// name, and every other pair gets the second.
            			if(procDetails0.variant==2 && procDetails0.revision==1)
            				soc.m_szName="Qualcomm Snapdragon 801";
            			else
            				soc.m_szName="Qualcomm Snapdragon 800";
            			soc.m_szArchitecture="Krait 400";
            		}
            		else if(soc.m_szGPURenderer.contains("405"))
            		{
            			// Eight CPUs select the first name; any other count selects the second.
            			if(soc.m_iNbCPUs==8)
            				soc.m_szName="Qualcomm Snapdragon 615";
            			else
            				soc.m_szName="Qualcomm Snapdragon 610";
            		}
            		else if(soc.m_szGPURenderer.contains("320"))
            		{
            			// Variants 0 and 1 get distinct names and sub-models. Any other variant
            			// keeps the generic name set above.
            			if(procDetails0.variant==0)
            			{
            				soc.m_szName="Qualcomm Snapdragon S4 Pro";
            				soc.m_szSubModel="APQ8064";
            			}
            			else if(procDetails0.variant==1)
            			{
            				soc.m_szName="Qualcomm Snapdragon 600";
            				soc.m_szArchitecture="Krait 300";
            				soc.m_szSubModel="APQ8064T";
            			}
            		}
            		else if(soc.m_szGPURenderer.contains("305"))
            		{
            			soc.m_szName="Qualcomm Snapdragon 400";
            			// Max clock in kHz: 1650000 or less, for example 1600000, gives the first
            			// architecture string; anything above gives the second.
            			if(soc.m_iMaxClockFrequency<=1650000)
            				soc.m_szArchitecture="Krait 200";
            			else
            				soc.m_szArchitecture="Krait 300";
            		}
            		else if(soc.m_szGPURenderer.contains("203"))
            		{
            			soc.m_szName="Qualcomm Snapdragon 200";
            			soc.m_iProcess=45;
            		}
            	}
            	else if(iPart==0x201 || iPart==0x205 || iPart==0x211)
            	{
            		soc.m_szName="Qualcomm Snapdragon";
            		soc.m_szArchitecture="Kryo";
            		soc.m_iProcess=14;
            		soc.m_iLogo_ID=5;
            		soc.m_big_LITTLE=BIG_LITTLE_HMP;
            		// The pair test accepts either order because cluster 0 is whichever kind of
            		// core appears first in /proc/cpuinfo. Both names also need exactly 2 cores in
            		// each cluster; otherwise the generic name stays.
            		int iPart1=procDetails1.partNumber;
            		if((iPart==0x211 && iPart1==0x205) || (iPart1==0x211 && iPart==0x205))
            		{
            			if(procDetails0.m_iNbCores==2 && procDetails1.m_iNbCores==2)
            				soc.m_szName="Qualcomm Snapdragon 820";
            		}
            		else if(((iPart==0x201 && iPart1==0x205) || (iPart1==0x201 && iPart==0x205))
            				&& procDetails0.m_iNbCores==2 && procDetails1.m_iNbCores==2)
            			soc.m_szName="Qualcomm Snapdragon 821";
            	}
            	else
            	{
            		switch(iPart)
            		{
            			case 0x800:
            				soc.m_szName="Qualcomm Snapdragon 835";
            				soc.m_szArchitecture="Kryo 280";
            				soc.m_iProcess=10;
            				soc.m_iLogo_ID=5;
            				soc.m_big_LITTLE=BIG_LITTLE_HMP;
            				break;
            			case 0x801:
            				// With a second cluster, the renderer and the clock choose among
            				// several names. Without one, the fixed name after this block is used.
            				if(procDetails1!=null)
            				{
            					if(soc.m_szGPURenderer.contains("540"))
            					{
            						soc.m_szName="Qualcomm Snapdragon 835";
            						soc.m_szArchitecture="Kryo 280";
            						soc.m_iProcess=10;
            					}
            					else if(soc.m_szGPURenderer.contains("610"))
            					{
            						// kHz thresholds: 2300000 or more selects the first name, and
            						// 2700000 or more switches to the second. For example, 2400000
            						// keeps the first, 2750000 gets the second, and 2000000 falls
            						// to the else branch.
            						if(soc.m_iMaxClockFrequency>=2300000)
            						{
            							soc.m_szName="Qualcomm Snapdragon 680";
            							if(soc.m_iMaxClockFrequency>=2700000)
            								soc.m_szName="Qualcomm Snapdragon 685";
            							soc.m_szArchitecture="Kryo 260";
            							soc.m_iProcess=6;
            						}
            						else
            						{
            							soc.m_szName="Qualcomm Snapdragon 665";
            							soc.m_szArchitecture="Kryo 265";
            							soc.m_iProcess=11;
            						}
            					}
            					else if(!szHardwareLower.contains("sdm660") && !soc.m_szGPURenderer.contains("512"))
            					{
            						soc.m_szName="Qualcomm Snapdragon 636";
            						soc.m_szArchitecture="Kryo 260";
            						soc.m_iProcess=14;
            					}
            					else
            					{
            						soc.m_szName="Qualcomm Snapdragon 660";
            						soc.m_szArchitecture="Kryo 260";
            						soc.m_iProcess=14;
            					}
            					soc.m_iLogo_ID=5;
            					soc.m_big_LITTLE=BIG_LITTLE_HMP;
            					break;
            				}
            				soc.m_szName="Qualcomm Snapdragon 630";
            				soc.m_szArchitecture="Kryo 280";
            				soc.m_iProcess=14;
            				soc.m_iLogo_ID=5;
            				soc.m_big_LITTLE=BIG_LITTLE_HMP;
            				break;
            			case 0x802:
            			case 0x803:
            				// Renderer tokens are checked in order, and the last name is the
            				// fallback when none match. Architecture, process, logo and topology
            				// are set the same way for every outcome.
            				if(soc.m_szGPURenderer.contains("620"))
            					soc.m_szName="Qualcomm Snapdragon 670";
            				else if(soc.m_szGPURenderer.contains("610"))
            					soc.m_szName="Qualcomm Snapdragon 640";
            				else if(soc.m_szGPURenderer.contains("619"))
            					soc.m_szName="Qualcomm Snapdragon 690";
            				else if(soc.m_szGPURenderer.contains("616"))
            				{
            					// 2290000 kHz or more, for example 2300000, selects the first
            					// name; lower clocks select the second.
            					if(soc.m_iMaxClockFrequency>=2290000)
            						soc.m_szName="Qualcomm Snapdragon 712";
            					else
            						soc.m_szName="Qualcomm Snapdragon 710";
            				}
            				else
            					soc.m_szName="Qualcomm Snapdragon 845";
            				soc.m_szArchitecture="Kryo 385";
            				soc.m_iProcess=10;
            				soc.m_iLogo_ID=5;
            				soc.m_big_LITTLE=BIG_LITTLE_HMP;
            				break;
            			case 0x804:
            			case 0x805:
            				if(soc.m_szGPURenderer.contains("660"))
            				{
            					// The soc model property separates two names that share the 660
            					// renderer token.
            					if(szSocModel.contains("sg8175p"))
            					{
            						soc.m_szName="Qualcomm Snapdragon G3x Gen 1";
            						soc.m_szArchitecture="Kryo 680";
            						soc.m_iProcess=4;
            					}
            					else
            					{
            						soc.m_szName="Qualcomm Snapdragon 888";
            						soc.m_szArchitecture="Kryo 680";
            						soc.m_iProcess=5;
            					}
            				}
            				else if(soc.m_szGPURenderer.contains("650"))
            				{
            					// 3150000 kHz or more selects the first name.
            					if(soc.m_iMaxClockFrequency>=3150000)
            						soc.m_szName="Qualcomm Snapdragon 870";
            					else
            						soc.m_szName="Qualcomm Snapdragon 865";
            					soc.m_szArchitecture="Kryo 585";
            					soc.m_iProcess=7;
            				}
            				else if(soc.m_szGPURenderer.contains("640"))
            				{
            					// 2900000 kHz or more selects the first name.
            					if(soc.m_iMaxClockFrequency>=2900000)
            						soc.m_szName="Qualcomm Snapdragon 855+";
            					else
            						soc.m_szName="Qualcomm Snapdragon 855";
            					soc.m_szArchitecture="Kryo 485";
            					soc.m_iProcess=7;
            				}
            				else if(soc.m_szGPURenderer.contains("620"))
            				{
            					// Three clock bands: 2500000 and up, 2350000 up to that, and
            					// below. For example, 2400000 selects the middle name.
            					if(soc.m_iMaxClockFrequency>=2500000)
            						soc.m_szName="Qualcomm Snapdragon 768";
            					else if(soc.m_iMaxClockFrequency>=2350000)
            						soc.m_szName="Qualcomm Snapdragon 765G";
            					else
            						soc.m_szName="Qualcomm Snapdragon 765";
            					soc.m_szArchitecture="Kryo 475";
            					soc.m_iProcess=7;
            				}
            				else if(soc.m_szGPURenderer.contains("619"))
            				{
            					soc.m_szName="Qualcomm Snapdragon 750G";
            					soc.m_szArchitecture="Kryo 570";
            					soc.m_iProcess=8;
            				}
            				else if(soc.m_szGPURenderer.contains("618"))
            				{
            					// Without either Hardware token, the clock picks between two names
            					// at 2280000 kHz. With either token present, a third name and
            					// architecture apply.
            					if(!szHardwareLower.contains("sm7125") && !szHardwareLower.contains("sdm720g"))
            					{
            						if(soc.m_iMaxClockFrequency>=2280000)
            							soc.m_szName="Qualcomm Snapdragon 732G";
            						else
            							soc.m_szName="Qualcomm Snapdragon 730";
            						soc.m_szArchitecture="Kryo 470";
            					}
            					else
            					{
            						soc.m_szName="Qualcomm Snapdragon 720G";
            						soc.m_szArchitecture="Kryo 465";
            					}
            					soc.m_iProcess=8;
            				}
            				else if(soc.m_szGPURenderer.contains("612"))
            				{
            					// 2100000 kHz or more selects the first name.
            					if(soc.m_iMaxClockFrequency>=2100000)
            						soc.m_szName="Qualcomm Snapdragon 678";
            					else
            						soc.m_szName="Qualcomm Snapdragon 675";
            					soc.m_szArchitecture="Kryo 460";
            					soc.m_iProcess=11;
            				}
            				// Logo and topology are set for these two parts even when no renderer
            				// token matched and the name stays generic.
            				soc.m_iLogo_ID=5;
            				soc.m_big_LITTLE=BIG_LITTLE_HMP;
            				break;
            			default:
            				break;
            		}
            	}
            	// A board match sets a fixed sub-model before the empty test below, so the
            	// Hardware-derived sub-model is then not applied.
            	if(szLine_board.contains("mahimahi"))
            		soc.m_szSubModel="QSD 8250";
            	// When the sub-model still compares equal to the empty literal, one is cut from
            	// the Hardware line by deleting fixed tokens, case-sensitively. For example, 'X
            	// SURF (Flattened Device Tree)' becomes 'X  '. Only Hardware lines containing one
            	// of the three lowercase tokens qualify.
            	if(soc.m_szSubModel=="")
            	{
            		if(szHardwareLower.contains("qualcomm") || szHardwareLower.contains("qct") || szHardwareLower.contains("msm"))
            			soc.m_szSubModel=szHardware.replace("(Flattened Device Tree)", "").replace("SURF", "")
            				.replace("FUSION FFA", "").replace("HAMMERHEAD", "");
            	}
            	break;
            }
            // ARM
            case 0x41:        
            {
                // Only these part numbers set the logo id; any other part leaves it for later
                // branches.
                switch(procDetails0.partNumber)
                {
                	case 0xC05:
                	case 0xC07:
                	case 0xC08:
                	case 0xC09:
                	case 0xC0C:
                	case 0xC0D:
                	case 0xC0E:
                	case 0xC0F:
                	case 0xC14:
                	case 0xC15:
                	case 0xC20:
                	case 0xC21:
                	case 0xC23:
                	case 0xC24:
                	case 0xD01:
                	case 0xD03:
                	case 0xD04:
                	case 0xD05:
                	case 0xD06:
                	case 0xD07:
                	case 0xD08:
                	case 0xD09:
                	case 0xD0A:
                	case 0xD0B:
                	case 0xD0C:
                	case 0xD0D:
                	case 0xD0E:
                	case 0xD40:
                	case 0xD41:
                	case 0xD44:
                	case 0xD46:
                	case 0xD47:
                	case 0xD48:
                	case 0xD49:
                	case 0xD4A:
                		soc.m_iLogo_ID=4;
                		break;
                }      
                
                // ARM cores paired with a Samsung custom cluster
                if(procDetails0.partNumber==0xD03)
                {
                	// A custom cluster found second is moved to slot 0 and the cluster count set
                	// to 2. The default ordering at the end of the method only fills empty slots,
                	// so this order is kept.
                	if(procDetails1!=null && procDetails1.implementer==0x53 && procDetails1.partNumber==1)
                	{
                		if(soc.m_szGPURenderer.contains("G71"))
                		{
                			soc.m_szName="Samsung Exynos Octa 8895";
                			soc.m_iProcess=10;
                			procDetails1.m_szName="Samsung Exynos M2";
                		}
                		else
                		{
                			soc.m_szName="Samsung Exynos Octa 8890";
                			soc.m_iProcess=14;
                		}
                		soc.m_big_LITTLE=BIG_LITTLE_HMP;
                		soc.m_iLogo_ID=6;
                		soc.m_Clusters[0]=procDetails1;
                		soc.m_Clusters[1]=procDetails0;
                		soc.m_iNbClusters=2;
                	}
                }
                else if(procDetails0.partNumber==0xD05 && procDetails1!=null && procDetails1.implementer==0x53 && procDetails1.partNumber==2)
                {
                	// Same slot placement for the pairing of part 0xD05 with custom part 2.
                	soc.m_szName="Samsung Exynos Octa 9810";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iProcess=10;
                	soc.m_iLogo_ID=6;
                	soc.m_Clusters[0]=procDetails1;
                	soc.m_Clusters[1]=procDetails0;
                	soc.m_iNbClusters=2;
                }
                
                // Property checks on either soc model or board platform. These ifs are independent
                // of the chains after them, so any later match overwrites the name set here.
                if(szSocModel.contains("gs101") || szBoardPlatform.contains("gs101"))
                {
                	soc.m_szName="Google Tensor G1";
                	soc.m_szCodename="Whitechapel";
                	soc.m_iProcess=5;
                	soc.m_iLogo_ID=19;
                }
                else if(szSocModel.contains("gs201") || szBoardPlatform.contains("gs201"))
                {
                	soc.m_szName="Google Tensor G2";
                	soc.m_szCodename="Cloudripper";
                	soc.m_iProcess=5;
                	soc.m_iLogo_ID=19;
                }
                
                // Hardware token checks run in several separate chains, so a match in a later
                // chain replaces the name from an earlier one.
                if(szLine_hardware.contains("smdkc210") || szLine_hardware.contains("smdk4210"))
                {
                	soc.m_szName="Samsung Exynos 4210";
                	soc.m_iProcess=45;
                	soc.m_iLogo_ID=6;
                }
                else if(szLine_hardware.contains("smdk4x12"))
                {
                	// Four CPUs select the first name and two the second. Any other count leaves
                	// the name unchanged, but logo and process are still set.
                	if(soc.m_iNbCPUs==4)
                		soc.m_szName="Samsung Exynos 4412";
                	else if(soc.m_iNbCPUs==2)
                		soc.m_szName="Samsung Exynos 4212";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=32;
                }
                if(szLine_hardware.contains("universal3475") || szHardwareLower.contains("universal3475"))
                {
                	soc.m_szName="Samsung Exynos 3475";
                	soc.m_iProcess=28;
                	soc.m_iLogo_ID=6;
                }
                if(szLine_hardware.contains("universal5410") || szHardwareLower.contains("universal5410"))
                {
                	// A second cluster is created, replacing any detected one, with the part
                	// opposite to cluster 0: 0xC0F in cluster 0 gives 0xC07 here, and any other
                	// part gives 0xC0F. It has four cores either way.
                	soc.m_szName="Samsung Exynos Octa 5410";
                	soc.m_big_LITTLE=BIG_LITTLE_CLUSTER_SWITCH;
                	procDetails1=new ProcessorDetails();
                	if(procDetails0.partNumber==0xC0F)
                	{
                		procDetails1.partNumber=0xC07;
                		procDetails1.m_szName="ARM Cortex-A7";
                		procDetails1.m_iNbCores=4;
                	}
                	else
                	{
                		procDetails1.partNumber=0xC0F;
                		procDetails1.m_szName="ARM Cortex-A15";
                		procDetails1.m_iNbCores=4;
                	}
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=28;
                }
                // Same construction as the block above, with its own name.
                if(szLine_hardware.contains("universal5420") || szHardwareLower.contains("universal5420"))
                {
                	soc.m_szName="Samsung Exynos Octa 5420";
                	soc.m_big_LITTLE=BIG_LITTLE_CLUSTER_SWITCH;
                	procDetails1=new ProcessorDetails();
                	if(procDetails0.partNumber==0xC0F)
                	{
                		procDetails1.partNumber=0xC07;
                		procDetails1.m_szName="ARM Cortex-A7";
                		procDetails1.m_iNbCores=4;
                	}
                	else
                	{
                		procDetails1.partNumber=0xC0F;
                		procDetails1.m_szName="ARM Cortex-A15";
                		procDetails1.m_iNbCores=4;
                	}
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=28;
                }
                // Same construction again, differing only in name and process value.
                if(szLine_hardware.contains("universal5430") || szHardwareLower.contains("universal5430"))
                {
                	soc.m_szName="Samsung Exynos Octa 5430";
                	soc.m_big_LITTLE=BIG_LITTLE_CLUSTER_SWITCH;
                	procDetails1=new ProcessorDetails();
                	if(procDetails0.partNumber==0xC0F)
                	{
                		procDetails1.partNumber=0xC07;
                		procDetails1.m_szName="ARM Cortex-A7";
                		procDetails1.m_iNbCores=4;
                	}
                	else
                	{
                		procDetails1.partNumber=0xC0F;
                		procDetails1.m_szName="ARM Cortex-A15";
                		procDetails1.m_iNbCores=4;
                	}
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=20;
                }
                // Start of one if/else-if chain over Hardware tokens, so only its first match
                // applies. For this token the core counts follow cluster 0's part: 0xC0F gives 2
                // in cluster 0 and 4 in the new cluster, and any other part gives 4 and 2.
                if(szLine_hardware.contains("universal5260"))
                {
                	soc.m_szName="Samsung Exynos Hexa 5260";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	procDetails1=new ProcessorDetails();
                	if(procDetails0.partNumber==0xC0F)
                	{
                		procDetails1.partNumber=0xC07;
                		procDetails1.m_szName="ARM Cortex-A7";
                		procDetails1.m_iNbCores=4;
                		procDetails0.m_iNbCores=2;
                	}
                	else
                	{
                		procDetails1.partNumber=0xC0F;
                		procDetails1.m_szName="ARM Cortex-A15";
                		procDetails1.m_iNbCores=2;
                		procDetails0.m_iNbCores=4;
                	}
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=28;
                }
                else if(szLine_hardware.contains("universal5422"))
                {
                	soc.m_szName="Samsung Exynos Octa 5422";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=28;
                }
                else if(szLine_hardware.contains("universal5433"))
                {
                	soc.m_szName="Samsung Exynos Octa 5433";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=20;
                }
                else if(szLine_hardware.contains("samsungexynos7420") || szLine_hardware.contains("exynos7420"))
                {
                	// The second cluster is built opposite to cluster 0, where 0xD07 pairs with
                	// 0xD03, with four cores in each.
                	soc.m_szName="Samsung Exynos Octa 7420";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	procDetails1=new ProcessorDetails();
                	if(procDetails0.partNumber==0xD07)
                	{
                		procDetails1.partNumber=0xD03;
                		procDetails1.m_szName="ARM Cortex-A53";
                		procDetails1.m_iNbCores=4;
                		procDetails0.m_iNbCores=4;
                	}
                	else
                	{
                		procDetails1.partNumber=0xD07;
                		procDetails1.m_szName="ARM Cortex-A57";
                		procDetails1.m_iNbCores=4;
                		procDetails0.m_iNbCores=4;
                	}
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=14;
                }
                else if(szLine_hardware.contains("samsungexynos7570") || szLine_hardware.contains("exynos7570"))
                {
                	soc.m_szName="Samsung Exynos Quad 7570";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=14;
                }
                else if(szLine_hardware.contains("samsungexynos7580") || szLine_hardware.contains("exynos7580"))
                {
                	soc.m_szName="Samsung Exynos Octa 7580";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=28;
                }
                else if(szLine_hardware.contains("samsungexynos7870") || szLine_hardware.contains("exynos7870"))
                {
                	soc.m_szName="Samsung Exynos Octa 7870";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=14;
                }
                else if(szLine_hardware.contains("samsungexynos7872") || szLine_hardware.contains("exynos7872"))
                {
                	soc.m_szName="Samsung Exynos Octa 7872";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=14;
                }
                else if(szLine_hardware.contains("samsungexynos7880") || szLine_hardware.contains("exynos7880"))
                {
                	soc.m_szName="Samsung Exynos Octa 7880";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=14;
                }
                else if(szLine_hardware.contains("samsungexynos7884") || szLine_hardware.contains("exynos7884"))
                {
                	soc.m_szName="Samsung Exynos Octa 7884";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=14;
                }
                else if(szLine_hardware.contains("samsungexynos7885") || szLine_hardware.contains("exynos7885"))
                {
                	soc.m_szName="Samsung Exynos Octa 7885";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=14;
                }
                else if(szLine_hardware.contains("samsungexynos7904") || szLine_hardware.contains("exynos7904"))
                {
                	soc.m_szName="Samsung Exynos Octa 7904";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=14;
                }
                else if(szLine_hardware.contains("samsungexynos8890") || szLine_hardware.contains("exynos8890"))
                {
                	soc.m_szName="Samsung Exynos Octa 8890";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=14;
                }
                else if(szLine_hardware.contains("samsungexynos8895") || szLine_hardware.contains("exynos8895"))
                {
                	soc.m_szName="Samsung Exynos Octa 8895";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=10;
                }
                else if(szLine_hardware.contains("samsungexynos9609") || szLine_hardware.contains("exynos9609"))
                {
                	soc.m_szName="Samsung Exynos 9609";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=10;
                }
                else if(szLine_hardware.contains("samsungexynos9610") || szLine_hardware.contains("exynos9610"))
                {
                	soc.m_szName="Samsung Exynos 9610";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=10;
                }
                else if(szLine_hardware.contains("samsungexynos9611") || szLine_hardware.contains("exynos9611"))
                {
                	soc.m_szName="Samsung Exynos 9611";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=10;
                }
                else if(szLine_hardware.contains("samsungexynos9810") || szLine_hardware.contains("exynos9810"))
                {
                	soc.m_szName="Samsung Exynos 9810";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=10;
                }
                else if(szLine_hardware.contains("exynos9820"))
                {
                	soc.m_szName="Samsung Exynos 9820";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=8;
                }
                else if(szLine_hardware.contains("exynos9825"))
                {
                	soc.m_szName="Samsung Exynos 9825";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=7;
                }
                else if(szLine_hardware.contains("exynos980"))
                {
                	soc.m_szName="Samsung Exynos 980";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=8;
                }
                else if(szLine_hardware.contains("exynos990"))
                {
                	soc.m_szName="Samsung Exynos 990";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=7;
                }
                else if(szLine_hardware.contains("exynos2100"))
                {
                	soc.m_szName="Samsung Exynos 2100";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=5;
                }
                else if(szLine_hardware.contains("exynos1080") || szLine_hardware.contains("s5e9815"))
                {
                	soc.m_szName="Samsung Exynos 1080";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=5;
                }
                else if(szLine_hardware.contains("s5e9815"))
                {
                	soc.m_szName="Samsung Exynos 1080";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=5;
                }
                else if(szLine_hardware.contains("s5e8825"))
                {
                	soc.m_szName="Samsung Exynos 1280";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=5;
                }
                else if(szLine_hardware.contains("s5e8535"))
                {
                	soc.m_szName="Samsung Exynos 1330";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=5;
                }
                else if(szLine_hardware.contains("s5e8835"))
                {
                	soc.m_szName="Samsung Exynos 1380";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=5;
                }
                else if(szLine_hardware.contains("s5e8845"))
                {
                	soc.m_szName="Samsung Exynos 1480";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=4;
                }
                else if(szLine_hardware.contains("s5e8855"))
                {
                	soc.m_szName="Samsung Exynos 1580";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=4;
                }
                else if(szLine_hardware.contains("s5e9840"))
                {
                	soc.m_szName="Samsung Exynos 2100";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=5;
                }
                else if(szLine_hardware.contains("s5e9925"))
                {
                	soc.m_szName="Samsung Exynos 2200";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=4;
                }
                else if(szLine_hardware.contains("s5e9945"))
                {
                	soc.m_szName="Samsung Exynos 2400";
                	soc.m_big_LITTLE=BIG_LITTLE_HMP;
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=4;
                }
                
                // Board tokens form a separate chain evaluated after the Hardware chain, so a
                // board match overrides it.
                if(szLine_board.contains("herring") || szLine_board.contains("aries"))
                {
                	soc.m_szName="Samsung Exynos 3110";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=45;
                }
                else if(szLine_board.contains("manta"))
                {
                	soc.m_szName="Samsung Exynos 5250";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=32;
                }
                else if(szLine_board.contains("smdk4x12"))
                {
                	if(soc.m_iNbCPUs==4)
                		soc.m_szName="Samsung Exynos 4412";
                	else if(soc.m_iNbCPUs==2)
                		soc.m_szName="Samsung Exynos 4212";
                	soc.m_iLogo_ID=6;
                	soc.m_iProcess=32;
                }
                
                // Hardware tokens for another chip family. The longer token is tested before the
                // shorter one it contains, so the more specific name is not lost.
                if(szLine_hardware.contains("sun4i"))
                {
                	soc.m_szName="Allwinner A10";
                	soc.m_iProcess=55;
                }
                else if(szLine_hardware.contains("sun5i"))
                {
                	soc.m_szName="Allwinner A13";
                	soc.m_iProcess=45;
                }
                else if(szLine_hardware.contains("sun7i"))
                	soc.m_szName="Allwinner A20";
                else if(szLine_hardware.contains("sun8iw7p1"))
                {
                	soc.m_szName="Allwinner H3";
                	soc.m_iProcess=40;
                }
                else if(szLine_hardware.contains("sun8i"))
                {
                	soc.m_szName="Allwinner A23";
                	soc.m_iProcess=40;
                }
                else if(szLine_hardware.contains("sun6i"))
                {
                	soc.m_szName="Allwinner A31";
                	soc.m_iProcess=40;
                }
                else if(szLine_hardware.contains("sun9i"))
                {
                	soc.m_szName="Allwinner A80";
                	soc.m_iProcess=28;
                }
                else if(szLine_hardware.contains("sun50iw2p1"))
                	soc.m_szName="Allwinner H5";
                else if(szLine_hardware.contains("sun50iw6p1"))
                	soc.m_szName="Allwinner H6";
                
                // identifySoc runs on three strings in turn: Build.HARDWARE, then the cpuinfo
                // Hardware value, then the vendor part-name property. Each call writes only on a
                // match, so the last string that matches decides.
                identifySoc(Build.HARDWARE, soc);
                identifySoc(szHardware, soc);
                // Read again in original case, since identifySoc lowercases it itself. If it is
                // empty, ro.soc.model supplies only the sub-model text and is not looked up in the
                // table. szPartName keeps whichever value was read last, and a later board block
                // tests it again.
                String szPartName=CPUID.sysUtils.getSystemProperty("ro.vendor.soc.model.part_name");
                if(szPartName.isEmpty())
                {
                	szPartName=CPUID.sysUtils.getSystemProperty("ro.soc.model");
                	if(!szPartName.isEmpty())
                		soc.m_szSubModel=szPartName;
                }
                else
                {
                	soc.m_szSubModel=szPartName;
                	identifySoc(szPartName, soc);
                }
                
		        // Case-sensitive test for the uppercase number in name or sub-model. The chip gets
		        // a fixed 4+4 layout with the second cluster opposite to cluster 0, where 0xC0E
		        // pairs with 0xC07.
		        if( soc.m_szName.contains("MT6595")||
		            soc.m_szSubModel.contains("MT6595"))
		        {
		    		soc.m_big_LITTLE=BIG_LITTLE_HMP;		
		    		procDetails0.m_iNbCores=4;
		        	procDetails1=new ProcessorDetails();
		        	if(procDetails0.partNumber==0xC0E)
		            {
		        		procDetails1.partNumber=0xC07;
		        		procDetails1.m_szName = "ARM Cortex-A7";
		        		procDetails1.m_iNbCores = 4 ;
		            }
		        	else
		            {
		        		procDetails1.partNumber = 0xC0E;
		        		procDetails1.m_szName = "ARM Cortex-A17";
		        		procDetails1.m_iNbCores = 4 ;	                		
		            }
		        }
		        else if( soc.m_szName.contains("MT6765") ||
		            soc.m_szSubModel.contains("MT6765"))
		        {
		        	// Splits the cores into 4 and the remainder. On 8 CPUs, cluster 1 gets 4 cores
		        	// with cluster 0's part and name, and its clock limits from sysfs cpu 4, the
		        	// first core after cluster 0.
		        	procDetails0.m_iNbCores = 4;
		        	procDetails1=new ProcessorDetails();
		        	procDetails1.partNumber=procDetails0.partNumber;
		        	procDetails1.m_szName=procDetails0.m_szName;        	
		        	procDetails1.m_iNbCores=m_iNbSystemCPUs-procDetails0.m_iNbCores;        	
			        procDetails1.m_iMinClockFrequency=getCPUMinFrequency(procDetails0.m_iNbCores);
			        procDetails1.m_iMaxClockFrequency=getCPUMaxFrequency(procDetails0.m_iNbCores);
		        	soc.m_big_LITTLE=BIG_LITTLE_HMP;	        	        	
		        }
		        else if(soc.m_szName.contains("MT6797") ||
		            soc.m_szSubModel.contains("MT6797"))
		        {
		    		// Fixed three-cluster layout of 2, 4 and 4 cores. The slots in m_Clusters are
		    		// filled here with the two-core cluster first, so the default ordering at the
		    		// end leaves them alone. Which detected cluster becomes the two-core one
		    		// depends on whether cluster 0 has part 0xD03.
		    		soc.m_iProcess=20;  
		    		soc.m_big_LITTLE=BIG_LITTLE_HMP;    		
		        	soc.m_iLogo_ID=17;
		        	procDetails1=new ProcessorDetails();
		        	if(procDetails0.partNumber==0xD03)
		            {
		        		procDetails1.partNumber=0xD08;
		        		procDetails1.m_szName = "ARM Cortex-A72";
		        		procDetails1.m_iNbCores = 2 ;
		        		procDetails0.m_iNbCores = 4 ;            		
		        		soc.m_Clusters[0]=procDetails1;
		        		soc.m_Clusters[1]=procDetails0;
		            }
		        	else
		            {
		        		procDetails1.partNumber = 0xD03;
		        		procDetails1.m_szName = "ARM Cortex-A53";
		        		procDetails1.m_iNbCores = 4 ;	                		
		        		procDetails0.m_iNbCores = 2 ;
		        		soc.m_Clusters[0]=procDetails0;
		        		soc.m_Clusters[1]=procDetails1;
		            }   	            	              	
		            procDetails2=new ProcessorDetails();
		        	procDetails2.partNumber=0xD03;      
		    		procDetails2.m_szName = "ARM Cortex-A53";
		    		procDetails2.m_iNbCores = 4 ;	  
		        	soc.m_Clusters[2]=procDetails2;	
		    		soc.m_iNbClusters=3;    
		        }
		        
		        if(szLine_hardware.contains("sc9832e"))
		        {
		        	soc.m_szName="Unisoc SC9832E";
		        	soc.m_iLogo_ID=21;
		        	soc.m_iProcess=28;
		        }
		        
		        // For these sub-model tokens, the name becomes a fixed prefix plus the sub-model,
		        // or the ro.unicpu.model value when that property is set. The codename and process
		        // checks then test the resulting name.
		        if(soc.m_szSubModel.contains("T603")||
		        	soc.m_szSubModel.contains("T606")||
		        	soc.m_szSubModel.contains("T612")||
		        	soc.m_szSubModel.contains("T615")||
		        	soc.m_szSubModel.contains("T616")||
		        	soc.m_szSubModel.contains("T620")||
		        	soc.m_szSubModel.contains("T760")||
		        	soc.m_szSubModel.contains("T765")||
		        	soc.m_szSubModel.contains("T780")||
		        	soc.m_szSubModel.contains("T820")||
		        	soc.m_szSubModel.contains("T830"))
		        {
		        	soc.m_szName="Unisoc " + soc.m_szSubModel;            	
		        	soc.m_iLogo_ID=21;      
		        	
		        	if(!szUNICPUModel.isEmpty())        		
		        		soc.m_szName=szUNICPUModel;
		        	
		        	if(soc.m_szName.contains("T9300")||
		           		soc.m_szName.contains("T9100")||
		           		soc.m_szName.contains("T8300")||
		           		soc.m_szName.contains("T8200")||
		           		soc.m_szName.contains("T8100"))
		           	{
		        		soc.m_szCodename="Tanggula";
		        		soc.m_iProcess=6;
		        	}
		        	else if(soc.m_szName.contains("T72"))
		        	{
		        		soc.m_szCodename="Tiger";
		        		soc.m_iProcess=12;
		        	}
		        	else if(soc.m_szName.contains("T71"))
		        	{
		        		soc.m_szCodename="Tiger";
		        		soc.m_iProcess=28;
		        	}
		        }
		        // Board and hardware checks for several older chips follow. Each is its own if or
		        // chain and overwrites the name when it matches.
		        if(szLine_hardware.contains("bcm21553"))
		        {
		        	soc.m_szName="Broadcom BCM21553";
		        	soc.m_iProcess=65;        	
		        }
		        
		        if( szLine_board.contains("capri") )
		        {
		            soc.m_szName="Broadcom BCM28155";
		            soc.m_iProcess=40;            
		        }
		        else if( szLine_board.contains("rhea") && szLine_board.contains("hammerhead")==false)
		        {
		            soc.m_szName="Broadcom BCM21654/G";
		            soc.m_iProcess=40;       
		        }
		        else if( szLine_board.contains("hawaii") )
		        {
		        	soc.m_szName="Broadcom BCM21664";
		            soc.m_iProcess=40;              
		        }
		        if( szLine_board.contains("tuna") )
		        {
		        	soc.m_szName="TI OMAP 4460";
		    		soc.m_iLogo_ID=7;						        
		    		soc.m_iProcess=45;	
		        }        
		        else if( szLine_board.contains("piranha") || szLine_modelcpu.contains("gt-i9100g") || szLine_modelcpu.contains("xt910") )
		        {
		        	soc.m_szName="TI OMAP 4430";
		    		soc.m_iLogo_ID=7;            
		    		soc.m_iProcess=45;	
		        }        
		        // Repeats the model part of the second board branch, so these models get this name
		        // even when the first board branch matched.
		        if(szLine_modelcpu.contains("gt-i9100g") || szLine_modelcpu.contains("xt910"))
		        {
		        	soc.m_szName="TI OMAP 4430";
		    		soc.m_iLogo_ID=7;            
		    		soc.m_iProcess=45;	
		        }                        
		        if(szLine_board.contains("montblanc"))
		        {
		        	soc.m_szName="STE NovaThor U8500";
		    		soc.m_iLogo_ID=8;            
		    		soc.m_iProcess=45;	
		        }		
		        // The longer model token with the trailing letter is tested before the shorter one
		        // it contains.
		        if(szLine_modelcpu.contains("gt-i8190l"))
		        {
		        	soc.m_szName="STE NovaThor U8420";
		    		soc.m_iLogo_ID=8;            
		    		soc.m_iProcess=45;	
		        }
		        else if(szLine_modelcpu.contains("gt-i8190") || szLine_modelcpu.contains("gt-i9070p") || szLine_modelcpu.contains("st25i") )
		        {
		        	soc.m_szName="STE NovaThor U8500";
		    		soc.m_iLogo_ID=8;
		    		soc.m_iProcess=45;	
		        }
				// szPartName holds the part-name property or, when that was empty, ro.soc.model,
				// as read above.
				if( szPartName.contains("rk3368") )
		        {
		        	soc.m_szName="Rockchip RK3368";
		    		soc.m_iLogo_ID=12;        		
		    		soc.m_iProcess=28;
		        }
				else if(szLine_board.contains("rk32sdk") || szPartName.contains("rk3288"))
		        {
		        	soc.m_szName="Rockchip RK3288";        		
		    		soc.m_iLogo_ID=12;
		    		soc.m_iProcess=28;
		        }
		        else if(szLine_board.contains("rk31sdk") )
		        {
		        	soc.m_szName="Rockchip RK31";
		    		soc.m_iLogo_ID=12;
		    		soc.m_iProcess=28;
		    		
		    		// Four CPUs give one name and two give another; other counts keep the generic
		    		// name.
		    		if (soc.m_iNbCPUs==4)
		    			soc.m_szName="Rockchip RK3188";
		    		if (soc.m_iNbCPUs==2)
		    			soc.m_szName="Rockchip RK3168";    		
		        }
		        else if(szLine_board.contains("rk30sdk") )
		        {
		        	soc.m_szName="Rockchip RK3066";
		    		soc.m_iLogo_ID=12;
		    		soc.m_iProcess=40;

		    		// A model token overrides the board-based name and process value.
		    		if(szLine_modelcpu.contains("m9pro") )
		    		{
		    			soc.m_szName="Rockchip RK3188";
		    			soc.m_iProcess=28;
		    		}
		        }        
		        else if(szLine_board.contains("rk29sdk") )
		        {
		        	soc.m_szName="Rockchip RK29";
		    		soc.m_iLogo_ID=12;
		    		
		    		// Cluster 0's part chooses between two names. Other parts keep the generic
		    		// name with no process value set.
		    		if(procDetails0.partNumber==0xC08)
		    		{
		    			soc.m_szName="Rockchip RK2928";
		        		soc.m_iProcess=40;	
		    		}
		    		else if(procDetails0.partNumber==0xC09)
		    		{
		    			soc.m_szName="Rockchip RK2918";
		        		soc.m_iProcess=55;
		    		}
		        }
		        else if(szLine_board.contains("rk2928sdk") )
		        {
		        	soc.m_szName="Rockchip RK2928";
		    		soc.m_iLogo_ID=12;
		    		soc.m_iProcess=40;
		        }
		        else if(szLine_board.contains("rk28sdk") )
		        {
		        	soc.m_szName="Rockchip RK28";
		    		soc.m_iLogo_ID=12;
		        }         

		        // Tokens are tried with and without a space between name and number, and the chain
		        // stops at the first match.
		        if( szHardwareLower.contains("kirin 9000") ||
					szHardwareLower.contains("kirin9000")
		        	)
		        {        	
		        	soc.m_szName="HiSilicon Kirin 9000";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=5;	    		
		        }
		        else if( szHardwareLower.contains("kirin 990") ||
						 szHardwareLower.contains("kirin990")
		        	)
		        {        	
		        	soc.m_szName="HiSilicon Kirin 990";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=7;	    		
		        }
		        else if( szHardwareLower.contains("kirin 980") ||
						 szHardwareLower.contains("kirin980")
		        	)
		        {        	
		        	soc.m_szName="HiSilicon Kirin 980";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=7;	
		        }
		        else if(szHardwareLower.contains("kirin 970") ||
						szHardwareLower.contains("kirin970"))
		        {        	
		        	soc.m_szName="HiSilicon Kirin 970";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=10;	
		        }
		        else if(szHardwareLower.contains("kirin 955"))
		        {        	
		        	soc.m_szName="HiSilicon Kirin 955";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=16;
		        }
		        else if(szHardwareLower.contains("kirin 950"))
		        {
		        	soc.m_szName="HiSilicon Kirin 950";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=16;	
		        }
		        else if(szHardwareLower.contains("kirin 940"))
		        {        	
		        	soc.m_szName="HiSilicon Kirin 940";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=16;	
		        }
				else if(szHardwareLower.contains("kirin820") ||
						szHardwareLower.contains("kirin 820"))
				{
					soc.m_szName="HiSilicon Kirin 820";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=7;	
				}
		        else if(szHardwareLower.contains("kirin810") ||
						szHardwareLower.contains("kirin 810"))
		        {        	
		        	soc.m_szName="HiSilicon Kirin 810";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=7;	
		        }    
		        // These are separate ifs after the chain, so a matching hardware token replaces a
		        // name the chain set.
		        if( szLine_hardware.contains("hi3670")  )
		        {
		        	soc.m_szName="HiSilicon Kirin 970";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=10;	
		        }        	
		        if( szLine_hardware.contains("hi3660")  )
		        {
		        	soc.m_szName="HiSilicon Kirin 960";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=16;	
		        }        
		        if( szLine_hardware.contains("hi3650")  )
		        {
		        	soc.m_szName="HiSilicon Kirin 950";
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=16;
		    		
		    		// Reads the max clocks of the first and last CPU. If either exceeds 2400000
		    		// kHz, for example 2500000, the higher-numbered name is used.
		    		int i1=getCPUMaxFrequency(0);
		    		int i2=getCPUMaxFrequency(m_iNbSystemCPUs-1);
		    		if(i1>2400000 || i2>2400000 )
		    			soc.m_szName="HiSilicon Kirin 955";

		    		// An existing second cluster is reused and overwritten. The layout is 4+4 with
		    		// the second cluster opposite to cluster 0, where 0xD03 pairs with 0xD08.
		    		if (procDetails1==null)
		            	procDetails1=new ProcessorDetails();                    		
		    		if(procDetails0.partNumber==0xD03)
		            {
		                procDetails1.partNumber=0xD08;
		                procDetails1.m_szName = "ARM Cortex-A72";
		                procDetails1.m_iNbCores = 4 ;
		                procDetails0.m_iNbCores = 4 ;
		            }
		            else
		            {
		                procDetails1.partNumber = 0xD03;
		                procDetails1.m_szName = "ARM Cortex-A53";
		                procDetails1.m_iNbCores = 4 ;	                		
		                procDetails0.m_iNbCores = 4 ;
		            }            		
		        }                
		        if ( szLine_hardware.contains("hi3635") 
		        		|| szHardwareLower.contains("kirin 935"))
		        {
		            // The name depends on whether the lowercase Hardware line contains the 930
		            // token; otherwise the 935 name is used.
		            if( szHardwareLower.contains("kirin 930"))
		        	soc.m_szName="HiSilicon Kirin 930";
		            else
		        	soc.m_szName="HiSilicon Kirin 935";
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=28;	
		    		
		            // Reuses or creates cluster 1 and forces it to four cores of part 0xD03, with
		            // four in cluster 0.
		            if (procDetails1==null)
		            	procDetails1=new ProcessorDetails();                    								            	
		            procDetails1.partNumber = 0xD03;
		            procDetails1.m_szName = "ARM Cortex-A53";
		            procDetails1.m_iNbCores = 4 ;	                		
		            procDetails0.m_iNbCores = 4 ;            
		        }            
		        // Cluster 1 is synthesized only when detection found none, but the 4+4 core counts
		        // are forced either way.
		        if(szLine_board.contains("hi3630") || 
		        		szLine_hardware.contains("hi3630")  || 
		        		szHardwareLower.contains("kirin92"))
		        {
		        	// Without either token, the name from the earlier checks stays.
		        	if (szHardwareLower.contains("kirin920") || szHardwareLower.contains("kirin 920"))
		    			soc.m_szName="HiSilicon Kirin 920";
		        	else if (szHardwareLower.contains("kirin925")|| szHardwareLower.contains("kirin 925"))
		    			soc.m_szName="HiSilicon Kirin 925";

		    		if (procDetails1==null)
		            {
		            	procDetails1=new ProcessorDetails();                    								            	
		            	if(procDetails0.partNumber==0xC0F)
		                {
		                    procDetails1.partNumber=0xC07;
		                    procDetails1.m_szName = "ARM Cortex-A7";            		
		                }
		                else
		                {
		                    procDetails1.partNumber = 0xC0F;
		                    procDetails1.m_szName = "ARM Cortex-A15";            		
		                }            					            	            		
		            }
		    		procDetails0.m_iNbCores = 4 ; 
		    		procDetails1.m_iNbCores = 4 ;    		
		    		
		        	soc.m_big_LITTLE = BIG_LITTLE_HMP;        	
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=28;	
		        }        
		            
		        if(szLine_board.contains("hi6620") || 
		        		szLine_hardware.contains("hi6620")|| 
		        		szHardwareLower.contains("hi6620"))
		    	{        	
		        	soc.m_szName="HiSilicon Kirin 910";
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=28;	
		    	}
		        if(szLine_board.contains("hi6250") || 
		        		szLine_hardware.contains("hi6250")|| 
		        		szHardwareLower.contains("hi6250"))
		    	{        	
		        	soc.m_szName="HiSilicon Kirin 650";
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=16;	
		    	}        
		        if(szLine_board.contains("hi6210") || 
		        		szLine_hardware.contains("hi6210")|| 
		        		szHardwareLower.contains("hi6210"))
		    	{        	
		        	soc.m_szName="HiSilicon Kirin 620";
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=28;	
		    	}                
		    	// Model prefixes in original case, checked only when the manufacturer contains the
		    	// tested token. This is one chain where the first match wins; most tests are
		    	// prefixes, and a few are exact model strings.
		    	String szModel=Build.MODEL;    		    		    		
		    	if(szLine_manufacturer.contains("huawei"))
				{
					if(szModel.startsWith("TAS-"))
					{
						soc.m_szName="HiSilicon Kirin 990";    		
			            soc.m_iLogo_ID=15;
			    		soc.m_iProcess=7;	    	    		
					}				
					else
					if(szModel.startsWith("YAL-") ||
					szModel.startsWith("VOG-"))
					{
						soc.m_szName="HiSilicon Kirin 980";    		
			            soc.m_iLogo_ID=15;
			    		soc.m_iProcess=7;	    	    		
					}     
			    	else
			    	if(szModel.startsWith("CLT-") ||
			    		szModel.startsWith("ALP-") ||
			    		szModel.startsWith("BKL-") ||
			    		szModel.startsWith("BLA-"))
			    	{
			    		soc.m_szName="HiSilicon Kirin 970";    		
			            soc.m_iLogo_ID=15;
			    		soc.m_iProcess=10;	    	    		
			    	}    	    	
			    	else
			    	if(szModel.startsWith("DUK-") ||
			    		szModel.startsWith("LON-") ||
			    		szModel.startsWith("MHA-") ||
			    		szModel.startsWith("STF-") ||	  	    		
					    szModel.startsWith("VKY-") ||
			    		szModel.startsWith("VTR-"))
			    	{
			    		soc.m_szName="HiSilicon Kirin 960";    		
			            soc.m_iLogo_ID=15;
			    		soc.m_iProcess=16;
			    	}    
			    	else
			    	if(szModel.startsWith("EDI-") ||
				    	szModel.startsWith("EVA-") ||
				    	szModel.startsWith("VIE-") ||
				    	szModel.equals("KNT-AL20"))
			    	{
			    		soc.m_szName="HiSilicon Kirin 955";
			    		soc.m_iLogo_ID=15;
			    		soc.m_iProcess=16;
			    	}
			    	else
			    	if( szModel.startsWith("BTV-") ||
				    	szModel.startsWith("FRD-") ||
				    	szModel.equals("KNT-AL10") ||
				    	szModel.startsWith("NXT-"))
			    	{
			    		soc.m_szName="HiSilicon Kirin 950";    		
			            soc.m_iLogo_ID=15;
			    		soc.m_iProcess=16;	    	    	
			    	}
			    	else
			    	if(szModel.equals("GEM-701L") ||
			    		szModel.equals("GEM-702L") ||
			    		szModel.equals("GEM-703L"))
			    	{
			    		soc.m_szName="HiSilicon Kirin 935";        		
			            soc.m_iLogo_ID=15;
			    		soc.m_iProcess=28;	    	    	
			    	}
			    	else
			    	if(szModel.startsWith("GLK-") ||
			    	szModel.startsWith("HRY-") ||
			    	szModel.startsWith("JKM-") ||
				    szModel.startsWith("SNE-") ||
				    szModel.startsWith("MAR-") ||
				    szModel.startsWith("STK-"))
			    	{
			    		soc.m_szName="HiSilicon Kirin 710";    
			    		soc.m_iLogo_ID=15;
			    		soc.m_iProcess=12;	    	    		
			    	}
			    	else
			    	if(szModel.startsWith("BAC-") ||
				    	szModel.startsWith("FIG-") || 
				    	szModel.startsWith("LLD-") ||
				    	szModel.startsWith("PIC-") ||
				    	szModel.startsWith("RNE-"))
			    	{
			    		soc.m_szName="HiSilicon Kirin 659";    		
			            soc.m_iLogo_ID=15;
			    		soc.m_iProcess=16;	    	    		
			    	}
			    	else
			    	if(szModel.startsWith("WAS-"))
			    	{
			    		soc.m_szName="HiSilicon Kirin 658";    		
			            soc.m_iLogo_ID=15;
			    		soc.m_iProcess=16;	    	    		
			    	}
			    	else
			    	if(szModel.startsWith("BLL-") || 
			    		szModel.startsWith("BLN-") || 
			    		szModel.startsWith("PRA-"))
			    	{
			    		soc.m_szName="HiSilicon Kirin 655";    		
			            soc.m_iLogo_ID=15;
			    		soc.m_iProcess=16;	    	    		
			    	}
			    	else
			    	if(szModel.startsWith("NEM-") || 
			    	szModel.startsWith("NMO-") || 
			    	szModel.startsWith("VNS-"))
			    	{
			    		soc.m_szName="HiSilicon Kirin 650";    		
			            soc.m_iLogo_ID=15;
			    		soc.m_iProcess=16;	    	    		
			    	}
			    	else
			    	if(szModel.startsWith("JNY-"))
			    	{
			    		soc.m_szName="HiSilicon Kirin 810";    		
			            soc.m_iLogo_ID=15;
			    		soc.m_iProcess=7;	    	    		
			    	}
		    	}    	
		        // Exact Hardware values are checked after the model chain, so they override it.
		        if(szLine_hardware.equals("kirin980"))
		    	{        	
		        	soc.m_szName="HiSilicon Kirin 980";
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=7;	
		    	}
		        else if(szLine_hardware.equals("kirin970"))
		    	{    		
		        	soc.m_szName="HiSilicon Kirin 970";
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=10;	
		    	}
		    	else
		    	if(szLine_hardware.equals("kirin710"))
		    	{    		
		        	soc.m_szName="HiSilicon Kirin 710";
		            soc.m_iLogo_ID=15;
		    		soc.m_iProcess=12;	
		    	}  
		        
		    	// Independent hardware token checks; each overrides an earlier name when it
		    	// matches.
		    	if(szLine_hardware.contains("pxa1088") )
		        {
		        	soc.m_szName="Marvell PXA1088";
		        	soc.m_iLogo_ID=16;                         
		        	soc.m_iProcess=40;
		        }        
		    	if(szLine_hardware.contains("sc7730"))
		    	{
		    		soc.m_szName="Spreadtrum SC7730";
		    		soc.m_iLogo_ID=18;
		    		soc.m_iProcess=28;	
		    	}
				else if(szLine_hardware.contains("sc8810"))
		    	{    		
		    		soc.m_szName="Spreadtrum SC8810";
		    		soc.m_iLogo_ID=18;
		    		soc.m_iProcess=40;	
		    	}
		    	else if(szLine_hardware.contains("sc8830"))
		    	{    		
		    		soc.m_szName="Spreadtrum SC8830";
		    		soc.m_iLogo_ID=18;
		    		soc.m_iProcess=28;	
		    	}
		    	// GPU vendor checks run last in this case, so they override every name above. For
		    	// this vendor the renderer text itself becomes the name, and part, variant and
		    	// core count then refine it.
		    	if(soc.m_szGPUVendor.contains("NVIDIA Corporation"))
		    	{    				  
		    		soc.m_szName=soc.m_szGPURenderer;
		    		soc.m_iLogo_ID=9;
		    		if(procDetails0.partNumber==0xC09)
		    		{
		    			if(soc.m_iNbCPUs==4)
		                {
	                    	// On four CPUs with part 0xC09, variant 4 picks one name. Any other
	                    	// variant gets a different name with a one-core companion cluster.
	                    	if(procDetails0.variant==4)
	                        {
	                            soc.m_szName="NVIDIA Tegra 4i";
	                            soc.m_szCodename="Grey";
	                            soc.m_iProcess=28;
	                        }
	                    	else
	                        {
	                            soc.m_szName="NVIDIA Tegra 3";
	                            soc.m_szCodename="Kal-El";
	                        	soc.m_iProcess=40;
	            	    		soc.m_big_LITTLE = BIG_LITTLE_IKS;                    		
	                        	procDetails1=new ProcessorDetails();    		                		                		                		
	            	        	procDetails1.partNumber=0xC09;	        
	            	    		procDetails1.m_szName = "ARM Cortex-A9";
	            	    		procDetails1.m_iNbCores = 1 ; 
	                            soc.m_iLogo_ID=10;

	                            // A suffix is appended by max clock in kHz, with limits 1300000,
	                            // 1500000 and 1700000; above 1700000 nothing is appended. A failed
	                            // clock scan leaves -1, which takes the first suffix.
	                            int iCPUfreq=soc.m_iMaxClockFrequency;             
	    	                    if (iCPUfreq<=1300000)
	    	                    	soc.m_szName+=" T30L";
	    	                    else if (iCPUfreq<=1500000)
	    	                    	soc.m_szName+=" T30";                                    	
	    	                    else if (iCPUfreq<=1700000)
	    	                    	soc.m_szName+=" T33";                                    		                                    	                                  
							}                                            
		                }
		    			else
		    			{
	                    	soc.m_szName="NVIDIA Tegra 2";
	                        soc.m_iProcess=40;
		    			}
		            }
		    		else if(procDetails0.partNumber==0xC0F)
		    		{    		 	
		    			// Variant 3 picks one name. Other variants get a second name with a
		    			// one-core companion cluster of the same part.
		    			if(procDetails0.variant==3)
		    			{
		    				soc.m_szName="NVIDIA Tegra K1";
		    				soc.m_szCodename="Logan";
		    				soc.m_iProcess=28;
		    			}
		    			else
		    			{
			                soc.m_szName="NVIDIA Tegra 4";
			                soc.m_szCodename="Wayne";
			                soc.m_iProcess=28;
			                soc.m_big_LITTLE = BIG_LITTLE_IKS;
			                procDetails1=new ProcessorDetails();    		                		                		                		
				        	procDetails1.partNumber=0xC0F;	        
				    		procDetails1.m_szName = "ARM Cortex-A15";
				    		procDetails1.m_iNbCores = 1 ; 
		    			}
		    		}
		        }  
		    	else
		    	if(soc.m_szGPUVendor.contains("Hisilicon"))
		        {        	
		        	// For this vendor the part picks between two names. Other parts keep the
		        	// earlier name, while logo and process are set regardless.
		        	switch (procDetails0.partNumber)
		            {
		                case 0xC09:
		                	soc.m_szName="HiSilicon K3V2";
		                    break;
		                case 0xC0F:
		                	soc.m_szName="HiSilicon K3V3";
		                    break;
		            }
		        	soc.m_iLogo_ID=15;
		        	soc.m_iProcess=40;
		        }
		        else
		    	if(soc.m_szGPUVendor.contains("Qualcomm"))
		        {
		        	// Renderer tokens are tested in a fixed order; 642L comes before 642 because
		        	// the shorter token is contained in it. Tokens not listed leave the earlier
		        	// name in place.
		        	if(soc.m_szGPURenderer.contains("750"))
		            {
		        		soc.m_szName = "Qualcomm Snapdragon 8 Gen 3";
		        		soc.m_szArchitecture = "Kryo";
		        		soc.m_iProcess=4;	
		        		soc.m_iLogo_ID=22;
		            }
		            else if(soc.m_szGPURenderer.contains("740"))
		            {
		        		soc.m_szName = "Qualcomm Snapdragon 8 Gen 2" ;
		        		soc.m_szArchitecture = "Kryo";
		        		soc.m_iProcess=4;	
		        		soc.m_iLogo_ID=22;
		            }               
		            else if(soc.m_szGPURenderer.contains("732"))
		            {
		        		soc.m_szName = "Qualcomm Snapdragon 7+ Gen 3" ;
		        		soc.m_szArchitecture = "Kryo";
		        		soc.m_iProcess=4;	
		        		soc.m_iLogo_ID=22;
		            }
		            else if(soc.m_szGPURenderer.contains("730"))
		            {
		        		soc.m_szName = "Qualcomm Snapdragon 8 Gen 1" ;
		        		soc.m_szArchitecture = "Kryo";
		        		soc.m_iProcess=4;	
		        		soc.m_iLogo_ID=22;
		            }
		            else if(soc.m_szGPURenderer.contains("725"))
		            {
		        		soc.m_szName = "Qualcomm Snapdragon 7+ Gen 2" ;
		        		soc.m_szArchitecture = "Kryo";
		        		soc.m_iProcess=4;	
		        		soc.m_iLogo_ID=22;
		            }            
		            else if(soc.m_szGPURenderer.contains("722"))
		            {
		        		soc.m_szName = "Qualcomm Snapdragon 7 Gen 4" ;
		        		soc.m_szArchitecture = "Kryo";
		        		soc.m_iProcess=4;	
		        		soc.m_iLogo_ID=22;
		            }
		            else if(soc.m_szGPURenderer.contains("720"))
		            {
		        		soc.m_szName = "Qualcomm Snapdragon 7 Gen 3" ;
		        		soc.m_szArchitecture = "Kryo";
		        		soc.m_iProcess=4;	
		        		soc.m_iLogo_ID=22;
		            }                        
		            else if(soc.m_szGPURenderer.contains("710"))
		            {
		            	// This renderer token is shared, so ro.soc.model decides the name. With
		            	// none of the three model tokens, nothing changes.
		            	if (szSocModel.contains("sm7435"))
		            	{
		            			soc.m_szName = "Qualcomm Snapdragon 7s Gen 2" ;
		                		soc.m_szArchitecture = "Kryo";
		                		soc.m_iProcess=4;	
		                		soc.m_iLogo_ID=22;
		            	}
		            	else if (szSocModel.contains("sm6475"))
		            	{
		                		soc.m_szName = "Qualcomm Snapdragon 6 Gen 3" ;
		                		soc.m_szArchitecture = "Kryo";
		                		soc.m_iProcess=4;	
		                		soc.m_iLogo_ID=22;
		            	}
		            	else if (szSocModel.contains("sm6450"))
		            	{
		                		soc.m_szName = "Qualcomm Snapdragon 6 Gen 1" ;
		                		soc.m_szArchitecture = "Kryo";
		                		soc.m_iProcess=4;	
		                		soc.m_iLogo_ID=22;
		            	}     
		            }  
		            else if(soc.m_szGPURenderer.contains("810"))
		            {
			            			soc.m_szName = "Qualcomm Snapdragon 7s Gen 3" ;
			                		soc.m_szArchitecture = "Kryo";
			                		soc.m_iProcess=4;	
			                		soc.m_iLogo_ID=22;
		            }                                    
		        	else if( soc.m_szGPURenderer.contains("642L")  )
		            {
		                soc.m_szName = "Qualcomm Snapdragon 778G" ;
		                soc.m_szArchitecture = "Kryo";
		            		soc.m_iProcess=6;	
		            		soc.m_iLogo_ID=5;
		            }
		        	else if( soc.m_szGPURenderer.contains("642")  )
		            {
		                soc.m_szName = "Qualcomm Snapdragon 780G" ;
		                soc.m_szArchitecture = "Kryo";
		                soc.m_iProcess=6;
		                soc.m_iLogo_ID=5;
		            }
		        	else if(soc.m_szGPURenderer.contains("660"))
		            {
		            	// ro.soc.model separates the two names; architecture and logo are set for
		            	// both.
		            	if (szSocModel.contains("sg8175p"))
		            	{
		            			soc.m_szName = "Qualcomm Snapdragon G3x Gen 1" ;
		                		soc.m_iProcess=4;	
		            	}
		            	else
		            	{
			            			soc.m_szName = "Qualcomm Snapdragon 888" ;
			                		soc.m_iProcess=5;	
		            	}
		            	soc.m_szArchitecture = "Kryo 680";
		            	soc.m_iLogo_ID=5;
		            }
		        	else if( soc.m_szGPURenderer.contains("619") )
		            {          
		                soc.m_szName = "Qualcomm Snapdragon 695" ;
		                soc.m_szArchitecture = "Kryo";
		                soc.m_iProcess=6;	
		                soc.m_iLogo_ID=5;
		            }        	
		        	else if( soc.m_szGPURenderer.contains("540") )
		            {                
		            		soc.m_szName = "Qualcomm Snapdragon 835" ;
		            		soc.m_szArchitecture = "Kryo 280";
		            		soc.m_iProcess=10;
		            		soc.m_iLogo_ID=5;
		            }        	
		            else if( soc.m_szGPURenderer.contains("530") )
		            {
		        		soc.m_szName = "Qualcomm Snapdragon 820" ;
		        		soc.m_szArchitecture = "Kryo" ;
		        		soc.m_iProcess=14;	
		        		soc.m_iLogo_ID=5;
		            }               
                	else if(soc.m_szGPURenderer.contains("510"))
					{
		            	// Six CPUs give a 4+2 layout and eight give 4+4, each with cluster 1
		            	// opposite to cluster 0, where 0xD03 pairs with 0xD08. Any other count
		            	// keeps the name but still sets process and logo.
		            	if (soc.m_iNbCPUs==6)
		            	{
		            		soc.m_szName = "Qualcomm Snapdragon 650";
		            		soc.m_szSubModel="MSM8956";
		            		soc.m_big_LITTLE = BIG_LITTLE_HMP;

		                	procDetails1=new ProcessorDetails();
		                	if(procDetails0.partNumber==0xD03)
		                    {
		                		procDetails1.partNumber = 0xD08;
		                		procDetails1.m_szName = "ARM Cortex-A72";
		                		procDetails1.m_iNbCores = 2 ;	    
		                		procDetails0.m_iNbCores = 4 ;		                		
		                    }
		                	else
		                    {
		                		procDetails1.partNumber=0xD03;
		                		procDetails1.m_szName = "ARM Cortex-A53";
		                		procDetails1.m_iNbCores = 4 ;
		                		procDetails0.m_iNbCores = 2 ;		                		
		                    }   		            	
		            	}
		            	else if(soc.m_iNbCPUs==8)
		            	{
		            		soc.m_szName = "Qualcomm Snapdragon 652" ;
		            		soc.m_big_LITTLE = BIG_LITTLE_HMP;
		
		                	procDetails1=new ProcessorDetails();
		                	if(procDetails0.partNumber==0xD03)
		                    {
		                		procDetails1.partNumber = 0xD08;
		                		procDetails1.m_szName = "ARM Cortex-A72";
		                		procDetails1.m_iNbCores = 4 ;	                		
		                		procDetails0.m_iNbCores = 4 ;
		                    }
		                	else
		                    {
		                		procDetails1.partNumber=0xD03;
		                		procDetails1.m_szName = "ARM Cortex-A53";
		                		procDetails1.m_iNbCores = 4 ;		                		
		                		procDetails0.m_iNbCores = 4 ;
		                    } 	            		
		            	}	
	            		soc.m_iProcess=28;	
	            		soc.m_iLogo_ID=5;
					}            		
                	else if(soc.m_szGPURenderer.contains("506"))
                    {
                		// A Hardware token selects one name. Otherwise, the board token 626 or a
                		// max clock of 2150000 kHz or more, for example 2200000, upgrades the
                		// default name.
                		if(szHardwareLower.contains("sdm450"))
                    	{
                			soc.m_szName = "Qualcomm Snapdragon 450";                    		
                    	}
                		else
                    	{
                    		soc.m_szName = "Qualcomm Snapdragon 625";
                    		if( szLine_board.contains("626") || (soc.m_iMaxClockFrequency>=2150000))
                    			soc.m_szName = "Qualcomm Snapdragon 626";  
                    	}                		
	            		soc.m_iProcess=14;	
	            		soc.m_iLogo_ID=5;
                    }
                	else if(soc.m_szGPURenderer.contains("505"))
                    {
                		// 1950000 kHz or more selects the first name and its process value. Lower
                		// clocks choose between two other names by board token.
                		if(soc.m_iMaxClockFrequency>=1950000)
                    	{
                			soc.m_szName = "Qualcomm Snapdragon 439";
		            		soc.m_iProcess=12;	
		            		soc.m_iLogo_ID=5;
                    	}
                		else
                    	{                    		
	            			if(szLine_board.contains("msm8937"))
	                    		soc.m_szName = "Qualcomm Snapdragon 430";	                    	
	            			else
	            				soc.m_szName = "Qualcomm Snapdragon 435";
	            			soc.m_iProcess=28;	
		            		soc.m_iLogo_ID=5;
                    	}		            		
                    }
                	else if(soc.m_szGPURenderer.contains("504"))
                    {
                		soc.m_szName = "Qualcomm Snapdragon 429";
                		soc.m_iProcess=12;	
                		soc.m_iLogo_ID=5;
                    }
                	else if(soc.m_szGPURenderer.contains("450"))
                    {
                        soc.m_szName = "Qualcomm Snapdragon 815";
                        soc.m_iProcess=20;
                        soc.m_iLogo_ID=5;
                    } 
                	else if(soc.m_szGPURenderer.contains("430"))
                    {
                		// 4+4 layout with the second cluster opposite to cluster 0, where 0xD03
                		// pairs with 0xD07.
                		soc.m_szName = "Qualcomm Snapdragon 810";
                		soc.m_big_LITTLE = BIG_LITTLE_HMP;                		
                       	procDetails1=new ProcessorDetails();    		                		                		                		
                    	if(procDetails0.partNumber==0xD03)
                        {
                    		procDetails1.partNumber=0xD07;
                    		procDetails1.m_szName = "ARM Cortex-A57";
                    		procDetails1.m_iNbCores = 4 ; 
                    		procDetails0.m_iNbCores = 4 ;
                        }
                    	else
                        {
                    		procDetails1.partNumber = 0xD03;
                    		procDetails1.m_szName = "ARM Cortex-A53";
                    		procDetails1.m_iNbCores = 4 ;	                		
                    		procDetails0.m_iNbCores = 4 ;
                        }   		                		
                        soc.m_iProcess=20;
                        soc.m_iLogo_ID=5;
                    }
                	else if(soc.m_szGPURenderer.contains("420"))
                    {   
                        soc.m_szName = "Qualcomm Snapdragon 805";                        
                        soc.m_szArchitecture = "Krait 450";
                        soc.m_iProcess=28;
                        soc.m_iLogo_ID=5;        			                                        			                                        			                                                                	                     
                    }
                	else if(soc.m_szGPURenderer.contains("418"))
                    {
                    	// Same construction as above but 2+4: the 0xD03 cluster always gets 4
                    	// cores and the other cluster 2.
                    	soc.m_szName = "Qualcomm Snapdragon 808";
                    	soc.m_big_LITTLE = BIG_LITTLE_HMP;	 
                       	procDetails1=new ProcessorDetails();    		                		                		                		                    	                		                		
                            if(procDetails0.partNumber==0xD03)
                            {
                            	procDetails1.partNumber=0xD07;
                            	procDetails1.m_szName = "ARM Cortex-A57";
                                procDetails1.m_iNbCores = 2 ; 
                                procDetails0.m_iNbCores = 4 ;
                            }
                            else
                            {
                            	procDetails1.partNumber = 0xD03;
                            	procDetails1.m_szName = "ARM Cortex-A53";
                                procDetails1.m_iNbCores = 4 ;	                		
                                procDetails0.m_iNbCores = 2 ;
                            }                                	                		
                            soc.m_iProcess=20;
                            soc.m_iLogo_ID=5;
                    }
                	else
                	if(soc.m_szGPURenderer.contains("405"))
                    {
                    	// Eight CPUs get a 4+4 layout with a fixed 0xD03 second cluster, named by
                    	// board token. Other counts get a single-cluster name.
                    	if (soc.m_iNbCPUs==8)
                        {   
                    		if (szLine_board.contains("msm8952"))
                    			soc.m_szName = "Qualcomm Snapdragon 617";
                    		else
                    			soc.m_szName = "Qualcomm Snapdragon 615";
                    		soc.m_big_LITTLE = BIG_LITTLE_HMP;                    		
                           	procDetails1=new ProcessorDetails();    		                		                		                		
                        	procDetails1.partNumber=0xD03;	        
                    		procDetails1.m_szName = "ARM Cortex-A53";
                    		procDetails1.m_iNbCores = 4 ; 
                    		procDetails0.m_iNbCores = 4 ;                       			               
                    	}
                    	else
                        	soc.m_szName = "Qualcomm Snapdragon 610";
                    	
                        soc.m_iProcess=28;	
                        soc.m_iLogo_ID=5;
                    }
                	else
                        if(soc.m_szGPURenderer.contains("330"))
                        {                            
                        	// Same variant and revision test as in the implementer branch: variant
                        	// 2 with revision 1 picks the first name.
                        	if (procDetails0.variant==0x2 && procDetails0.revision==0x1)
                        		soc.m_szName = "Qualcomm Snapdragon 801";
                        	else
                        		soc.m_szName = "Qualcomm Snapdragon 800";
                        	soc.m_szArchitecture = "Krait 400";
                            soc.m_iProcess=28;
                            soc.m_iLogo_ID=5;
                        }
                        else if(soc.m_szGPURenderer.contains("308"))
                        {
                            soc.m_szName = "Qualcomm Snapdragon 425";
                            soc.m_iProcess=28;
                            soc.m_iLogo_ID=5;
                        }
                        else if(soc.m_szGPURenderer.contains("306"))
                        {
                            soc.m_szName = "Qualcomm Snapdragon 400/410";
                            soc.m_iProcess=28;
                            soc.m_iLogo_ID=5;
                        }
                        else if(soc.m_szGPURenderer.contains("305"))
                        {
                            soc.m_szName = "Qualcomm Snapdragon 400";
                            soc.m_szSubModel="MSM8926";                        
                            soc.m_iProcess=28;  
                            soc.m_iLogo_ID=5;
                        }
                        else if(soc.m_szGPURenderer.contains("304"))
                        {
                        	// A board token picks between two combined names.
                        	if(szLine_board.contains("msm8909"))
                        		soc.m_szName = "Qualcomm Snapdragon 210/212";                            
                        	else
                        		soc.m_szName = "Qualcomm Snapdragon 205/208";
                            soc.m_iProcess=28;  
                            soc.m_iLogo_ID=5;
                        }
                        else if(soc.m_szGPURenderer.contains("203"))
                        {
                            soc.m_szName = "Qualcomm Snapdragon 200";
                            soc.m_iProcess=45;  
                            soc.m_iLogo_ID=5;
                        }
                        else if(soc.m_szGPURenderer.contains("200"))
                            soc.m_szName = "Qualcomm MSM7x27";
		        }
		        break;
            }
        }
    	
    	// Revision text is built only when both ids are known; for example, variant 0 and revision
    	// 4 give 'r0p4'.
    	if(procDetails0.revision!=-1 && procDetails0.variant!=-1)
    		procDetails0.m_szRevision="r"+Integer.toString(procDetails0.variant)+"p"+Integer.toString(procDetails0.revision);    	
    	soc.m_CoreSet_0=procDetails0;
    	// Slot 0 is filled only when no branch placed the clusters itself.
    	if(soc.m_Clusters[0]==null)
    	{
    		soc.m_Clusters[0]=procDetails0;
    		soc.m_iNbClusters=1;
    	}
    	if(procDetails1!=null)
    	{
    		soc.m_CoreSet_1=procDetails1;
    		if(procDetails1.revision!=-1 && procDetails1.variant!=-1)
    			procDetails1.m_szRevision="r"+Integer.toString(procDetails1.variant)+"p"+Integer.toString(procDetails1.revision);
    		
    		// When slot 1 is free and both clusters have the same implementer, they are ordered by
    		// part number, higher first; for example, parts 0xD03 and 0xD08 put 0xD08 in slot 0.
    		// With different implementers, slot 0 is left as it was and cluster 1 goes to slot 1.
    		if(soc.m_Clusters[1]==null)
    		{
    			if(procDetails0.implementer==procDetails1.implementer)
    			{
    				if(procDetails0.partNumber>=procDetails1.partNumber)
    				{
    					soc.m_Clusters[0]=procDetails0;
    					soc.m_Clusters[1]=procDetails1;
    				}
    				else
    				{
    					soc.m_Clusters[0]=procDetails1;
    					soc.m_Clusters[1]=procDetails0;
    				}
    			}
    			else
    			{
    				soc.m_Clusters[1]=procDetails1;
    			}
    			soc.m_iNbClusters=2;
    		}
    	}    	
    	if(procDetails2!=null)
    	{
    		soc.m_CoreSet_2=procDetails2;
    		if(procDetails2.revision!=-1 && procDetails2.variant!=-1)
    			procDetails2.m_szRevision="r"+Integer.toString(procDetails2.variant)+"p"+Integer.toString(procDetails2.revision);
    		
    		if(soc.m_Clusters[2]==null)
    		{
    			// The third cluster takes slot 2 if it is free and raises the count to 3.
    			soc.m_Clusters[2]=procDetails2;
				soc.m_iNbClusters=3;
    		}    		
    	}
    };

	/**
	 * Updates the live values in every table entry. Core indices run on across entries: with two
	 * entries of four CPUs each, the second entry reads sysfs cpu 4 to 7. Indices at or beyond
	 * m_iNbSystemCPUs are skipped and keep the old array value. GPU clock and load are read once
	 * per entry, so every entry gets the same device-wide values.
	 */
	public void refresh()
	{
		int iCoreCount=0; 
		for(Soc soc:m_SocTable)	   	
		{
			for (int iCPU=0;iCPU<soc.m_iNbCPUs;iCPU++)
			{
				if(iCoreCount<m_iNbSystemCPUs)
					soc.m_iCoreFrequency[iCPU]=getCPUCurrentFrequency(iCoreCount);
				iCoreCount++;
			}
			soc.m_iGPUFrequency=getGPUFrequency();				
			soc.m_iGPULoad=getGPULoad();
		}	
	   	
		// Load sampling runs only when init created the sampler.
		if (m_CPULoad != null )
			m_CPULoad.getUsage();		   	
	}
	/**
	 * Current clock of one core from cpufreq's scaling_cur_freq, in kHz; -1 when the read throws.
	 */
	public int getCPUCurrentFrequency(int iCPUNum)
	{
		try
		{

			String szFilename="/sys/devices/system/cpu/cpu"+Integer.toString(iCPUNum)+"/cpufreq/scaling_cur_freq";			
			return (CPUID.sysUtils.readSystemFileAsInt(szFilename));		
		}
		catch(Exception e)
		{			
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * Hardware minimum from cpuinfo_min_freq, or -1 when the read throws; callers treat -1 as
	 * missing.
	 */
	public int getCPUMinFrequency(int iCPUNum)
	{
		try
		{

			String szFilename="/sys/devices/system/cpu/cpu"+Integer.toString(iCPUNum)+"/cpufreq/cpuinfo_min_freq";			
			return (CPUID.sysUtils.readSystemFileAsInt(szFilename));		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}    	
		return -1;
	}

	/**
	 * Hardware maximum from cpuinfo_max_freq. Clustering compares these values per core, and the
	 * scan in detectArmSoc keeps only positive ones.
	 */
	public int getCPUMaxFrequency(int iCPUNum)
	{
		try
		{

			String szFilename="/sys/devices/system/cpu/cpu"+Integer.toString(iCPUNum)+"/cpufreq/cpuinfo_max_freq";			
			return (CPUID.sysUtils.readSystemFileAsInt(szFilename));					
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}    	
		return -1;
	}
	/**
	 * Takes the highest frequency in time_in_state that has non-zero residency, divides it by 1000
	 * and multiplies by 100 on return, so a used state of 1800000 gives 1800 and then 180000.
	 * Returns -1 when the file is missing or no state has time. A token that is not an integer
	 * throws NumberFormatException, which the IOException handler does not catch.
	 */
	public int getCPUMaxFrequency2(int iCPUNum)
	{	
		int iMax=-1;
		try {
			String szFilename="/sys/devices/system/cpu/cpu"+Integer.toString(iCPUNum)+"/cpufreq/stats/time_in_state";
			RandomAccessFile reader = new RandomAccessFile(szFilename, "r");			
			try {
			while (true) {
				String line = reader.readLine();
				if (line == null) break;
				// Splits on any run of whitespace; each line is expected to hold a frequency and a
				// time value.
				String tokens[] = line.split("\\s+");
				assert(tokens.length == 2);     //sanity check
				// only frequencies that were actually used count
				if (Integer.parseInt(tokens[1])> 0) {
					int freq=Integer.parseInt(tokens[0]) / 1000;
					if(freq>iMax)
						iMax=freq;						 
				}		   		    	
			}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}				
		if (iMax==-1)
			return -1;
		return iMax*100;
	}	

	/**
	 * Tries GPU clock sources in a fixed order and returns the first non-negative reading, or -1
	 * when all fail. Each later source is read only when the previous result is negative.
	 */
	public int getGPUFrequency()
	{	
		
		int iValue=-1;
		try {
			
			iValue=CPUID.sysUtils.readSystemFileAsInt("/sys/class/kgsl/kgsl-3d0/gpuclk");					
		} catch (Exception e) {
			e.printStackTrace();
			iValue=-1;
		}		
		if(iValue<0)
		{
			try {
				iValue=CPUID.sysUtils.readSystemFileAsInt("/sys/kernel/tegra_gpu/gpu_rate");					
			} catch (Exception e) {			
				e.printStackTrace();
				iValue=-1;
			}
		}
		if(iValue<0)		
		{
			try {				
				iValue=CPUID.sysUtils.readSystemFileAsInt("/sys/class/devfreq/gr3d/cur_freq");
			} catch (Exception e) {			
				e.printStackTrace();
				iValue=-1;
			}
		}
		if(iValue<0)		
		{
			try {									
				iValue=CPUID.sysUtils.readSystemFileAsInt("/sys/class/misc/mali0/device/clock");
				// This source is scaled by 1000000, so a reading of 600 becomes 600000000. A
				// failed read resets the value to -1 so the next source is tried.
				iValue*=1000000;
			} catch (Exception e) {							
				e.printStackTrace();
				iValue=-1;
			}
		}				
		if(iValue<0)
		{
			try {									
				iValue=CPUID.sysUtils.readSystemFileAsInt("/sys/class/devfreq/dfrgx/cur_freq");
				// Scaled by 1000, so 400000 becomes 400000000.
				iValue*=1000;
			} catch (Exception e) {							
				e.printStackTrace();
				iValue=-1;
			}				
		}
		if(iValue<0)
		{
			try {									
				iValue=CPUID.sysUtils.readSystemFileAsInt("/sys/class/devfreq/devfreq-vpu.0/cur_freq");
				// Last fallback, also scaled by 1000; its result is returned even if negative.
				iValue*=1000;
			} catch (Exception e) {							
				e.printStackTrace();
				iValue=-1;
			}				
		}
		return iValue;
	}

	/**
	 * Reads a load value and divides by 10 with integer division, so 734 becomes 73; returns -1
	 * when the file cannot be read.
	 */
	public int getGPULoad_TegraK1()
	{		                		                		
		try
		{				            	
			String szFilename="/sys/devices/platform/host1x/gk20a.0/load";
			int iGPULoad=CPUID.sysUtils.readSystemFileAsInt(szFilename);	
			return iGPULoad/10;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}    	    		
		return -1;
	}
    
	/**
	 * Parses the busy file as numbers separated by spaces and returns the first as a percentage of
	 * the second. For example, '1234 5000' gives 100*1234/5000 = 24.68, truncated to 24. An empty
	 * string gives -1; no numbers, or a second number of 0 or less, gives 0. A third number
	 * overruns the two-slot array, and the catch turns that into -1.
	 */
	public int getGPULoad_Adreno()
	{		                		                		
		try
		{		        		
	    	String szFilename="/sys/class/kgsl/kgsl-3d0/gpubusy";
	    	String szBusy=CPUID.sysUtils.readSystemFileAsString(szFilename);
	    
	    	int iStringLen=szBusy.length();
	    	if(iStringLen==0)
	    		return -1;
	    	int i=0;
	    	String szData="";
	    	int ia[]=new int[2];
	    	ia[0]=-1;
	    	ia[1]=-1;

	    	int icount=0;
	    	while(i<iStringLen)
	    	{	    		
	    		Character nextChar = szBusy.charAt(i);
	    		if (Character.isDigit(nextChar))
	    			szData+=nextChar;

	    		// A number ends at a space or at the last character. A digit in the last position
	    		// is appended before this check, so a trailing number is kept. Repeated spaces
	    		// produce empty tokens, which are skipped.
	    		if (nextChar==' ' || i==iStringLen-1)
	    		{
	    			if (szData.length()>0)
	    			{	    				
	    				ia[icount]=Integer.parseInt(szData);	    				
	    				icount++;
	    			}
	    			szData="";
	    		}
	    		i++;
	    	}    	    
	    	float fload=0;
	    	if (ia[0]!=-1)
	    	{
	    		if (ia[1]>0)
	    			fload=100.0f*ia[0]/ia[1];
	    		else
	    			fload=(float)0;
	    	}
	    		
			// The cast truncates toward zero, so 24.68 becomes 24.
			return (int)fload;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}    	    		
		return -1;
	}
	/**
	 * Tries the utilization file first, then getGPULoad_TegraK1, then getGPULoad_Adreno. Only the
	 * exact value -1 moves on to the next source, so any other reading, even a different negative
	 * one, is returned.
	 */
	public int getGPULoad()
	{		                		                		
		int iLoad=-1;
		try
		{				            	  	
			String szFilename="/sys/class/misc/mali0/device/utilization";
			iLoad=CPUID.sysUtils.readSystemFileAsInt(szFilename);						
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}    		
		if(iLoad==-1)	
			iLoad=getGPULoad_TegraK1();
		if(iLoad==-1)						
			iLoad=getGPULoad_Adreno();			
		
		return iLoad;
	}	

	/**
	 * Max GPU clock from the kgsl node, read once when the ARM table is built; -1 on failure.
	 */
	public int getGPUMaxFrequency()
	{		                		                		
		try
		{				            	  	
			String szFilename="/sys/class/kgsl/kgsl-3d0/max_gpuclk";
			return CPUID.sysUtils.readSystemFileAsInt(szFilename);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}    		    		
		return -1;
	}	
	/**
	 * First line of cpu0's governor file, or 'unknown' on IOException. An empty file gives null,
	 * because RandomAccessFile.readLine returns null at end of file.
	 */
	public String GetScalingGovernor()
	{
		try {

			String path="/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor";
			
			RandomAccessFile reader = new RandomAccessFile(path, "r");
			try {
			return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}		
		return "unknown";		
	}
	/**
	 * Rebuilds m_SocTable from scratch, choosing the path from the first entry of
	 * Build.SUPPORTED_ABIS. m_iNbSystemCPUs must already be set, since the x86 arrays are sized
	 * from it. The ARM path delegates to detectArmSoc.
	 */
	public final void buildSocTable() throws IOException
	{    
		m_SocTable.clear();

		String supportedABIs = Build.SUPPORTED_ABIS[0];
		// Only the preferred ABI is checked, and the x86 test also covers x86_64 strings.
		if (supportedABIs.contains("x86") || supportedABIs.contains("x86_64"))			
		{
			FileInputStream fis = new FileInputStream("/proc/cpuinfo");
			Scanner scanner = new Scanner(fis);

			System.getProperty("line.separator");

			// One CpuSignature per CPU. vendorId starts as the CPU index and is replaced by the
			// apicid value of each processor block that has one.
			CpuSignature[] CPUS = new CpuSignature[m_iNbSystemCPUs];
			for (int ii=0;ii<m_iNbSystemCPUs;ii++)
			{
				CPUS[ii] = new CpuSignature();
				CPUS[ii].vendorId=ii;
			}
			int[] iCPUID= new int[4];				
			String szModel="";
			try {
				int iProcessor=0;
				while (scanner.hasNextLine()) {            	                

					String szLine=scanner.findInLine("processor\t:");
					if(szLine!=null)
					{
						String rtn0 = scanner.next();
						try
						{
							// iProcessor records which block the next apicid belongs to. An apicid
							// for a processor index at or above m_iNbSystemCPUs is ignored.
							iProcessor=Integer.decode(rtn0);						
						}
						catch(Exception e)
						{}	   					

					}
					else
					{
						szLine=scanner.findInLine("apicid\t:");
						if(szLine!=null)
						{
							String rtn0 = scanner.next();	 					
							try
							{
								int hex = Integer.decode(rtn0);	
								if(iProcessor<m_iNbSystemCPUs)
									CPUS[iProcessor].vendorId=hex;
							}
							catch(Exception e)
							{}								
						}
						else
						{
							szLine=scanner.findInLine("model name\t:");
							if(szLine!=null)
							{
								// The model name value is taken from the last block that has one.
								szModel=scanner.nextLine();			
							}        						
						}

					}
					// Consumes the rest of the current line after each round of tests, whether a
					// label matched or not.
					scanner.nextLine();
				}
			}
			finally
			{
				scanner.close();
			}    
			// Word 0 of leaf 0 is compared with 4 below before leaf 4 is queried.
			CPUID.iCPUID(0, 0, iCPUID);
			int nIds = iCPUID[0];				
			CPUID.iCPUID(1, 0, iCPUID);
			// If bit 28 of word 3 from leaf 1 is set, minor takes bits 16-23 of word 1 and patch
			// starts equal to it; for example, word 1 = 0x00100800 gives 16.
			int nT=(iCPUID[3]>>28)& 1;
			if (nT==1)
			{
				CPUS[0].minor=(iCPUID[1] >> 16) & 0xFF;					
				CPUS[0].patch=CPUS[0].minor;
			}
			if (nIds >= 0x4) 
			{
				// When leaf 4 is available, patch becomes bits 26-31 of its word 0 plus one; for
				// example, 7 gives 8. minor and patch of CPUS[0] then serve as divisors for every
				// CPU below.
				CPUID.iCPUID(4,0, iCPUID);
				CPUS[0].patch=(iCPUID[0] >> 26) & 0x3F;
				CPUS[0].patch++;
			}				
			for (int ii=0;ii<m_iNbSystemCPUs;ii++)
			{
				int logical_id=CPUS[ii].vendorId;
				if (logical_id!=-1)  // -1 means offline
				{
					char shift = 0;							
					char mask = 0xFF;
					// shift counts the doublings of maskwidth needed to reach minor, and mask
					// moves left with it. With minor 16 there are four steps, so shift is 4 and
					// mask is 0x0FF0. mode is the apicid shifted right by shift, so apicids 0 to
					// 15 all get mode 0.
					for (int maskwidth=1; maskwidth < CPUS[0].minor; maskwidth *= 2)
					{									
						mask <<= 1;
						shift++;
					}								
					CPUS[ii].mode = logical_id>> shift;

					// Clears the mask bits; apicid 5 with mask 0x0FF0 stays 5.
					int withoutModeID = logical_id & ~mask;
					// proc_i = minor/patch, which is 16/8 = 2 in the running example. CorePerProc
					// then shifts once, giving 0x1FE, and major keeps only the bits outside it:
					// apicid 5 gives 1, while apicids 0, 2, 4 and 6 give 0.
					int proc_i=CPUS[0].minor/CPUS[0].patch;
					char CorePerProc=0xFF;
					for (int maskwidth=1; maskwidth < proc_i; maskwidth *= 2)
					{
						CorePerProc <<= 1;							
					}							
					CPUS[ii].major=withoutModeID & ~CorePerProc;
				}
			}		    		

			// Creates one Soc per distinct mode value, in order of first appearance; m_iID stores
			// that value for the grouping below.
			for (int ii=0;ii<m_iNbSystemCPUs;ii++)
			{	    
				if (ii==0)
				{
					Soc soc=new Soc();
					soc.m_szGPUVendor=m_szSystemGPUVendor;					
					soc.m_szGPURenderer=m_szSystemGPURenderer;					
					soc.m_iID=CPUS[ii].mode;
					m_SocTable.add(soc);
				}
				else
				{
					boolean bExists=false;
					for (Soc SocItem:m_SocTable)
					{
						if (SocItem.m_iID==CPUS[ii].mode)
							bExists=true;							
					}
					if (bExists==false)
					{
						Soc soc=new Soc();
						soc.m_szGPUVendor=m_szSystemGPUVendor;					
						soc.m_szGPURenderer=m_szSystemGPURenderer;
						soc.m_iID=CPUS[ii].mode;
						m_SocTable.add(soc);
					}
				}
			}

	    	// Each entry collects the signatures with its mode; extendedModel counts them and
	    	// becomes m_iNbCPUs. Clock limits for every entry come from cpu 0.
	    	for (Soc SocItem:m_SocTable)
	    	{
	    		LegacyProcessorId coreset=new LegacyProcessorId();
				coreset.extendedModel=0;
				coreset.entries.clear();
				for (int ii=0;ii<m_iNbSystemCPUs;ii++)
				{
					CpuSignature cpu=CPUS[ii];
					if(cpu.mode==SocItem.m_iID)
					{
						coreset.entries.add(cpu);
						coreset.extendedModel++;									
					}					
				}
				coreset.m_iMinClockFrequency=getCPUMinFrequency(0);
				coreset.m_iMaxClockFrequency=getCPUMaxFrequency(0);
				
				SocItem.m_CoreSet_0=coreset;
				SocItem.m_Clusters[0]=coreset;
				SocItem.m_iNbCPUs=coreset.extendedModel;
				SocItem.m_iCoreFrequency=new int[SocItem.m_iNbCPUs];
			}

	    	for (Soc SocItem:m_SocTable)
	    	{
	    		LegacyProcessorId coreset=(LegacyProcessorId) SocItem.m_CoreSet_0;
	    		// m_iNbCores counts only signatures with major 0; with apicids 0 to 7 and the
	    		// running example, that is 4 of 8.
	    		coreset.m_iNbCores=0;
				for (CpuSignature cpu:coreset.entries) 
				{
					if (cpu.major==0)
						coreset.m_iNbCores++;
				}
				
				SocItem.m_szName = szModel;
				// The model name up to ' @ ' becomes the name, so 'Model X @ 1.83GHz' gives 'Model
				// X'. Any leading space returned by nextLine is kept.
				SocItem.m_szName = szModel.split(" @ ")[0];
				SocItem.m_szArchitecture="x86";			

				CPUID.iCPUID(1, 0, iCPUID);					
				// Family and model combine the extended and base fields of leaf 1 word 0. For
				// example, 0x00030678 gives family 6, model 0x37 and stepping 8, which selects the
				// 0x37 case below.
				coreset.family=(((iCPUID[0] >> 20) & 0xFF) << 4) | ((iCPUID[0] >> 8) & 0xf) ;				 
				coreset.model=(((iCPUID[0] >> 16) & 0xF) << 4) | ((iCPUID[0] >> 4) & 0xf) ;
				coreset.stepping=iCPUID[0]& 0xF;
				 // Only family 6 is mapped. Other families and unlisted models keep codename,
				 // process and logo from the Soc defaults.
				 if (coreset.family==6)
	             {
		              switch (coreset.model)
		              {
		              	  case 0x25:
		              		  SocItem.m_szCodename="Arrandale";		              		  	
		              		  SocItem.m_iProcess=32;  
		              		  break;
		              	  case 0x27:
		              	  case 0x35:
			              	  SocItem.m_szCodename="Saltwell";		              		  
			              	  SocItem.m_iProcess=32;
			              	  SocItem.m_iLogo_ID=13;
			              	  break;
		              	  case 0x36:		              	  
			              	  SocItem.m_szCodename="Cedarview";		              		  
			              	  SocItem.m_iProcess=32;
			              	  SocItem.m_iLogo_ID=13;
			              	  break;
		              	  case 0x37:
		              	  case 0x4A:
		              	  case 0x4D:
		              		  SocItem.m_szCodename="Bay Trail";		              		  
		              		  SocItem.m_iProcess=22;
		              		  SocItem.m_iLogo_ID=14;
		              		  break;                		  
		              	  case 0x4C:
		              		  SocItem.m_szCodename="Cherry Trail";		              		  
		              		  SocItem.m_iProcess=14;
		              		  SocItem.m_iLogo_ID=14;
		              		  break;		              		  		              	      	      
		              	  case 0x4E:
		              		  SocItem.m_szCodename="Skylake U/Y";		              		  
		              		  SocItem.m_iProcess=14;
		              		  SocItem.m_iLogo_ID=14;
		              		  break;
		              	  case 0x5A:
		              		  SocItem.m_szCodename="Moorefield";		              		  
		              		  SocItem.m_iProcess=22;
		              		  SocItem.m_iLogo_ID=14;
		              		  break;		              		  		              	      
		              	  case 0x5D:
		              		  SocItem.m_szCodename="SoFIA 3GR";		              		  
		              		  SocItem.m_iProcess=28;
		              		  SocItem.m_iLogo_ID=14;
		              		  break;		              		  		              	      		              		  
		              	  case 0x8E:
		              		  SocItem.m_szCodename="Kaby Lake U/Y";		              		  
		              		  SocItem.m_iProcess=14;
		              		  SocItem.m_iLogo_ID=14;
		              		  break;		              	  
	              	  }
	             }
				 // Walks leaf 4 sub-leaves from 0 until one reports type 0, adding one CacheLevel
				 // per sub-leaf that has at least one sharing group.
				 int iCacheNum=0;
				 SocItem.m_Caches.clear(); 
				 do
				 {
					CPUID.iCPUID(4,iCacheNum, iCPUID);		
					int CacheType=iCPUID[0]&0x1F;
					if (CacheType==0)
						break;

					// Level comes from bits 5-7 and the sharing count from bits 14-25 plus one.
					int iCacheLevel=(iCPUID[0]>>5) & 0x7;        
					int CacheSharing=((iCPUID[0]>>14) & 0xFFF)+1;
					int CacheSize=(((iCPUID[1]>>22) & 0x3FF)+1)*(((iCPUID[1]>>12) & 0x3FF)+1)*((iCPUID[1] & 0xFFF)+1)*(iCPUID[2]+1)/1024; // /1024= in KB;
					
					// Room for 32 distinct sharing ids per cache level.
					int iCacheList[]=new int[32];
			        for (int ii=0; ii<32;ii++)
			        	iCacheList[ii]=-1;			        
			        int iCacheListCount=0;
			        for (CpuSignature cpu:coreset.entries)
					{			        	
						// Signatures with a negative apicid are left out of the count.
						if(cpu.vendorId>=0)
						{
							// remove the bits of the processors sharing this cache from the APIC ID
				            int iCacheBitsMask = CPUID.sysUtils.Next_Highest_Pow2(CacheSharing) - 1;
				            // Clearing the low bits leaves one id per sharing group. If
				            // Next_Highest_Pow2 returns 2 for a sharing count of 2, the mask is 1
				            // and apicids 0 to 7 give ids 0, 2, 4 and 6, so there are four caches
				            // at this level.
				            int iShared_Cache_ID = cpu.vendorId & ~iCacheBitsMask;
				            boolean bAlreadyInList=false;
				            for (int ii2=0;ii2<iCacheListCount;ii2++)
				            {
				            	if (iCacheList[ii2]==iShared_Cache_ID)
				            		bAlreadyInList=true;
				            }
				            if( bAlreadyInList==false)
				            {
				            	iCacheList[iCacheListCount]=iShared_Cache_ID;
				            	iCacheListCount++;
				            }
						}
					}
					CacheLevel cache = null;
					// The number of distinct ids becomes the instance count passed to CacheLevel;
					// a level with no ids is not added.
					if(iCacheListCount>0)
						cache = new CacheLevel(iCacheListCount,iCacheLevel, CacheType, CacheSize);
								
					if (cache!=null)
						SocItem.m_Caches.add(cache);
					iCacheNum++;
				 }
				 while(true);
			}
			}
		else if (supportedABIs.contains("mips"))			
		{
			FileInputStream fis = new FileInputStream("/proc/cpuinfo");
		    Scanner scanner = new Scanner(fis);
		    System.getProperty("line.separator");
		    // MIPS gets one Soc covering all CPUs with a CoreSetStub cluster; its max clock comes
		    // from cpu 0.
		    Soc soc=new Soc();
		    soc.m_szGPUVendor=m_szSystemGPUVendor;					
			soc.m_szGPURenderer=m_szSystemGPURenderer;
			CoreSetStub coreSet = new CoreSetStub();
			soc.m_CoreSet_0=coreSet;
	    	soc.m_Clusters[0]=coreSet;
			soc.m_iNbCPUs=m_iNbSystemCPUs;
			soc.m_iCoreFrequency=new int[m_iNbSystemCPUs];
			m_SocTable.add(soc);			
			soc.m_iLogo_ID=2;			
			coreSet.m_iMaxClockFrequency=getCPUMaxFrequency(0);	    	
			String szLine="";
			try {
			    while (scanner.hasNextLine()) {            	                
			    	
			    	// Each line is tested on the iteration after it was read, because szLine is
			    	// assigned at the end of the loop body.
			    	if(szLine.contains("cpu model"))
					{
			    		try
			    		{
			    			// The whole line is stored first, so if it has no ': ' the split index
			    			// throws, the catch swallows it and the full line stays as the name.
			    			soc.m_szName=szLine;
							soc.m_szName = szLine.split(": ")[1];			    									
			    		}
			    		catch(Exception e)
			    		{}	    		
					}
			    	else
			    	if(szLine.contains("processor"))
					{			    		
			    		try
			    		{
			    			soc.m_szProcInfoName=szLine;
							soc.m_szProcInfoName = szLine.split(": ")[1];			    									
			    		}
			    		catch(Exception e)
			    		{}	    		
					}
	    		szLine=scanner.nextLine();
			    }
			}
			finally
			{
			    scanner.close();
			}
			soc.m_szArchitecture="MIPS";			
			if(soc.m_szProcInfoName!="0")
	    		   	soc.m_szSubModel=soc.m_szProcInfoName;
		}
		else	
		{
        	// Every ABI that is neither x86 nor MIPS is treated as ARM.
        	detectArmSoc();
        	return;
		}
	}
	/**
	 * Sets the CPU count, optionally creates the load sampler, then builds the table and fills in
	 * live values. buildSocTable must run before refresh, which writes into arrays that
	 * buildSocTable allocates. An IOException from building is printed, and refresh is then
	 * skipped.
	 */
	public void init()
	{
		int iCPUCount=1;
		try
		{
			// Counts entries accepted by CpuDirFilter. listFiles returns null for an unreadable
			// directory, and the exception that follows falls back to a count of 1.
			iCPUCount=new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
		}
		catch(Exception e)
		{
			iCPUCount =1;
		}    	
		m_iNbSystemCPUs = iCPUCount;		

		int sdkVersion = Build.VERSION.SDK_INT;		
		if (CPUID.m_bDoCPULoad == true) 
		{
			// The sampler is created only below SDK level 26, and only when the flag is set.
			if( sdkVersion < 26)
			{
				m_CPULoad=new CPULoad();
			}
		}		
		
		try {
			buildSocTable();			
	    	refresh();					
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
