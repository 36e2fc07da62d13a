/*
 * fmscore: the score formula language. A script is a list of imports, context declarations and
 * statements. Upper case names are result types (global), other names are locals of the current
 * context.
 *
 *   import ../common.fms;
 *   [pass]
 *   gt = WILD_LIFE_GT1_P;
 *   WILD_LIFE_OVERALL_SCORE_P_FOR_PASS = gt ? gt * 100 : 0;   (a condition holds when above 0)
 *
 * and, over the whole run, WILD_LIFE_OVERALL_SCORE_P = average(@WILD_LIFE_OVERALL_SCORE_P_FOR_PASS);
 *
 * @NAME collects NAME from every pass, ~REGEX every variable whose name matches, $SETTING the
 * values of a setting over all workloads and %SERIES a monitoring series. # starts a comment that
 * runs to the end of the line.
 *
 * The lexer rules for '=' '^' '*' '/' '+' '-' come first: ScoreVisitor relies on the token types
 * 2 to 6 of the operators.
 */
grammar FmScore;

script
    : (import_declaration | contextDeclaration | statement)* EOF
    ;

import_declaration
    : IMPORT PATH SEMI
    ;

contextDeclaration
    : LBRACK IDENTIFIER RBRACK
    ;

statement
    : (IDENTIFIER ASSIGN)? expression SEMI
    ;

expression
    : LPAREN expression RPAREN                                                  # parens
    | IDENTIFIER LPAREN parameter_declarations RPAREN                           # functionCall
    | <assoc=right> left=expression op=POW right=expression                     # exponent
    | left=expression op=(MUL | DIV) right=expression                           # mulDiv
    | left=expression op=(PLUS | MINUS) right=expression                        # plusMinus
    | <assoc=right> condition=expression QUESTION left=expression COLON right=expression # ternary
    | FLOAT                                                                     # real
    | INT                                                                       # integer
    | AT IDENTIFIER                                                             # indirect
    | REGEX                                                                     # regex
    | DOLLAR IDENTIFIER                                                         # setting
    | PERCENT IDENTIFIER                                                        # timeSeries
    | IDENTIFIER                                                                # variable
    ;

parameter_declarations
    : expression (COMMA expression)*
    ;

ASSIGN : '=' ;
POW : '^' ;
MUL : '*' ;
DIV : '/' ;
PLUS : '+' ;
MINUS : '-' ;
LPAREN : '(' ;
RPAREN : ')' ;
LBRACK : '[' ;
RBRACK : ']' ;
COMMA : ',' ;
SEMI : ';' ;
QUESTION : '?' ;
COLON : ':' ;
AT : '@' ;
DOLLAR : '$' ;
PERCENT : '%' ;
IMPORT : 'import' ;

PATH : [a-zA-Z0-9_./\-]+ '.fms' ;
REGEX : '~' ~[ \t\r\n,;()]+ ;
FLOAT : [0-9]+ '.' [0-9]+ ([eE] [+\-]? [0-9]+)? ;
INT : [0-9]+ ;
IDENTIFIER : [a-zA-Z_] [a-zA-Z_0-9]* ;

COMMENT : '#' ~[\r\n]* -> skip ;
WS : [ \t\r\n]+ -> skip ;
