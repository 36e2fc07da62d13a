/*
 * Command-line tool that opens benchmark result packages and exports them together as one XML or
 * HTML file. main parses the options and resolves an optional product. It turns the positional
 * arguments into a flat list of files by expanding directories, then writes a placeholder to the
 * output path before any package is opened. Each file is opened as a zip by the package open
 * service, and the whole list goes to the export service in the chosen format. Errors the export
 * service collected are logged with hints about the product option, and the export bytes finally
 * overwrite the placeholder.
 */
package com.nornetec.arielle.benchmarkresult.main;

import com.nornetec.arielle.benchmarkresult.ExportService;
import com.nornetec.arielle.benchmarkresult.impl.BenchmarkResultConfig;
import com.nornetec.arielle.benchmarkresult.impl.ExportServiceImpl;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.resultpackage.ResultPackageAsModels;
import com.nornetec.arielle.resultpackage.ResultPackageOpenService;
import com.nornetec.arielle.resultpackage.impl.ResultPackageOpenServiceImpl;
import com.google.common.base.Charsets;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.io.ByteSource;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.MissingOptionException;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultExporterMain {

    Logger log = LoggerFactory.getLogger(ResultExporterMain.class);

    private ResultPackageOpenService packageOpenService = new ResultPackageOpenServiceImpl();
    /**
     * The export service is asked for per-package errors after exporting, so the same instance
     * must serve both calls.
     */
    private ExportService exportService = new ExportServiceImpl();

    /**
     * OptionBuilder keeps its settings in static state that each create call consumes and resets,
     * so every option's builder calls must end in create before the next option begins. Only help
     * has a short name. Format and output are required and take a value, product takes a value,
     * and export-untyped is a flag without one.
     */
    public Options getOptions() {
        Options options = new Options();
        OptionBuilder.withLongOpt("help");
        OptionBuilder.withDescription("Print this help");
        options.addOption(OptionBuilder.create('h'));

        OptionBuilder.withLongOpt("product");
        OptionBuilder
                .withDescription("This is only required when opening some legacy result files. Product short name eg. "
                        + "pcm8, 3dm, 3dma, pcma may be needed to open some old broken result files.");
        OptionBuilder.hasArg();
        OptionBuilder.withType(String.class);
        options.addOption(OptionBuilder.create());

        OptionBuilder.withLongOpt("format");
        OptionBuilder.withDescription("Format to output: xml or html");
        OptionBuilder.hasArg();
        OptionBuilder.isRequired();
        OptionBuilder.withType(String.class);
        options.addOption(OptionBuilder.create());

        OptionBuilder.withLongOpt("output");
        OptionBuilder.withDescription("Where to write the output file");
        OptionBuilder.hasArg();
        OptionBuilder.isRequired();
        OptionBuilder.withType(String.class);
        options.addOption(OptionBuilder.create());

        OptionBuilder.withLongOpt("export-untyped");
        OptionBuilder.withDescription("If defined, untyped measurements are exported in addition "
                + "to normal measurements");
        options.addOption(OptionBuilder.create());

        return options;
    }

    public static void main(String[] args) {
        new ResultExporterMain().main(ImmutableList.copyOf(args));
    }

    public void main(ImmutableList<String> args) {
        Options options = getOptions();

        CommandLine commandLine = null;
        // Because format and output are required, running with only --help ends in the
        // MissingOptionException branch, which prints the missing-option message and then the
        // help. Both catch branches return without processing anything.
        try {
            commandLine = new PosixParser().parse(options, args.toArray(new String[0]));
        } catch (MissingOptionException e) {
            System.out.println(e.getMessage());
            System.out.println();
            printHelp(options);
            return;
        } catch (ParseException e) {
            log.error("Parsing args", e);
            printHelp(options);
            return;
        }
        if (commandLine.hasOption("help")) {
            printHelp(options);
            return;
        }

        // Null means no product was given, which later selects the openZip overload without a
        // product argument.
        Product definedProduct = null;
        if (commandLine.hasOption("product")) {
            String productShortName = commandLine.getOptionValue("product");
            definedProduct = Product.parseShortName(productShortName);
            // An unrecognized short name prints the help and then aborts with an exception naming
            // the value.
            if (definedProduct == Product.UNKNOWN) {
                printHelp(options);
                throw new RuntimeException("Failed to parse product short name. " + productShortName);
            }
        }

        ArrayList<File> fileList = new ArrayList<File>();
        if (commandLine.hasOption("input")) {
            fileList.add(new File(commandLine.getOptionValue("input")));

            if (commandLine.getArgs().length > 0) {
                printHelp(options);
                throw new RuntimeException("Unrecognized arguments: " + Joiner.on(" ").join(commandLine.getArgs()));
            }
        } else {
            for (String arg : commandLine.getArgs()) {
                fileList.add(new File(arg));
            }
        }

        // Returning here leaves the output file neither created nor touched.
        if (fileList.size() == 0) {
            System.out.println("No input files or folders were given.");
            printHelp(options);
            return;
        }
        // Directories are expanded and missing paths fail here, before the output file is touched,
        // so the count logged next is of files rather than of the arguments given.
        scanForFiles(fileList);
        log.info("Processing " + fileList.size() + " files");

        File resultFile = new File(commandLine.getOptionValue("output"));
        try {
            // Writing a placeholder first makes an unwritable output path fail before the packages
            // are opened and exported. The placeholder stays in place when the export returns
            // null.
            Files.asByteSink(resultFile).write(("exporting").getBytes(Charsets.UTF_8));
        } catch (IOException e1) {
            throw new RuntimeException("Failed to write " + resultFile, e1);
        }

        ImmutableList.Builder<ResultPackageAsModels> results = new ImmutableList.Builder<ResultPackageAsModels>();
        for (File file : fileList) {
            ByteSource byteSource = Files.asByteSource(file);
            // Each file is opened as a zip, with the given product when one was set.
            results.add(definedProduct == null ? packageOpenService.openZip(byteSource, file.getAbsolutePath())
                    : packageOpenService.openZip(byteSource, definedProduct, file.getAbsolutePath()));
        }

        String format = commandLine.getOptionValue("format");
        // The flag's presence alone turns on export of untyped measurements in the chosen config.
        boolean exportUnknownScores = commandLine.hasOption("export-untyped");
        byte[] resultXml;

        // The match is case-sensitive: --format XML reaches the default branch and throws before
        // anything but the placeholder is written.
        switch (format) {
        case "xml":

            BenchmarkResultConfig cfg = BenchmarkResultConfig.ALL_TESTS_XML_DEFAULTS
                    .withUnknownScoresIncluded(exportUnknownScores);
            resultXml = exportService.exportAsXml(results.build(), cfg);
            break;
        case "html":
            BenchmarkResultConfig cfg2 = BenchmarkResultConfig.ALL_TESTS_HTML_DEFAULTS
                    .withUnknownScoresIncluded(exportUnknownScores);

            resultXml = exportService.exportAsHtml(results.build(), cfg2);
            break;
        default:
            throw new RuntimeException("Unknown format " + format);
        }

        // Errors do not stop the run: only their messages are logged, and the output is still
        // written below.
        ImmutableMap<ResultPackageAsModels, String> errors = exportService.getErrors();
        if (errors.size() > 0) {
            log.info("Export failed for following files:");
            for (Map.Entry<ResultPackageAsModels, String> error : errors.entrySet()) {
                 log.info("   * {}", error.getValue());
            }
            log.info("You can try to define the product (--product option) from the following list:");
            log.info("   * 3dm (3DMark)");
            log.info("   * 3dma (3DMark Android)");
            log.info("   * pcm8 (PCMark 8)");
            log.info("   * pcma (PCMark for Android)");
            log.info("eg. define the product by giving option such as --product pcm8");
        }

        if (resultXml != null) {
            try {
                Files.asByteSink(resultFile).write(resultXml);
            } catch (IOException e1) {
                throw new RuntimeException("Failed to write " + resultFile, e1);
            }
        }
    }

    /**
     * Turns the list into the regular files it names or contains, depth first, with each
     * directory's entries in File's natural order, which compares path names. The index advances
     * only past a regular file, so a directory's children are examined at its old position and
     * nested directories expand in turn. For example, [d], where d holds b.zip and a directory a
     * with x.zip, becomes [d/a, d/b.zip] and then [d/a/x.zip, d/b.zip]. An empty directory, or one
     * whose listing returns null, simply disappears, and a path that does not exist aborts with an
     * exception.
     */
    private void scanForFiles(ArrayList<File> fileList) {
        // A directory is replaced in place by its sorted contents, which are then scanned from the same index
        for (int i = 0; i < fileList.size();) {
            File file = fileList.get(i);
            if (!file.exists()) {
                throw new RuntimeException("File " + file.getAbsolutePath() + " does not exist.");
            }
            if (file.isDirectory()) {
                fileList.remove(i);
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    fileList.addAll(i, ImmutableSortedSet.copyOf(listFiles));
                }
            } else {
                i += 1;
            }
        }
    }

    private void printHelp(Options options) {
        final String usage = "arielle-result-exporter [OPTIONS]... [INPUT]...\n"
                + "Export Nornetec result files into XML or HTML formats."
                + " Input can be result files or directories containing result files.\n";
        HelpFormatter helpFormatter = new HelpFormatter();
        // A null comparator keeps the options in the order they were added instead of sorting
        // them.
        helpFormatter.setOptionComparator(null);
        helpFormatter.printHelp(usage, options);
    }

}
